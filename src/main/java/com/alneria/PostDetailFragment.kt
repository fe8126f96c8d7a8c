/*
 * Shows one selected post. onCreateView takes the post from the navigation arguments and builds a
 * PostDetailViewModel for it through PostDetailViewModelFactory. It then binds that view model to
 * the layout, renders the post body as HTML and loads a fixed logo into the author image with
 * Glide. newInstance and onCreate pass two plain strings through the fragment's arguments Bundle.
 */
package com.alneria

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.alneria.databinding.FragmentPostDetailBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [PostDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PostDetailFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // requireNotNull throws IllegalStateException if the fragment is not attached to an
        // activity. The Application is needed by the AndroidViewModel.
        val activity = requireNotNull(this.activity)
        val application = activity.application
        val binding: FragmentPostDetailBinding = FragmentPostDetailBinding.inflate(inflater)


        // With a lifecycle owner set, LiveData used in the layout updates the views only while
        // this fragment is active.
        binding.lifecycleOwner = this

        // The arguments must hold selectedProperty. The !! throws NullPointerException when the
        // fragment has no arguments Bundle at all.
        val selectedProperty = PostDetailFragmentArgs.fromBundle(arguments!!).selectedProperty


        // Construct the view model factory with the selected property
        val viewModelFactory = PostDetailViewModelFactory(selectedProperty, application)

        // Get a reference to the ViewModel associated with this fragment,
        // casting it to the PostDetailViewModel, which is the class we specified
        // as the type when creating the factory
        binding.viewModel = ViewModelProvider(
            this, viewModelFactory).get(PostDetailViewModel::class.java)




        // On API 24 and later, the separator flags make paragraphs, divs, headings, lists, list
        // items and blockquotes end with one newline instead of the blank line that legacy mode
        // uses.
        binding.textViewDetailBody.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(selectedProperty.postBody,
                    Html.FROM_HTML_MODE_LEGACY or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else{
            // The body is escaped before parsing, so on older versions any markup appears as
            // literal text rather than as formatting.
            Html.fromHtml(TextUtils.htmlEncode(selectedProperty.postBody))
            }


        loadImage("https://static.posts-host.example/media/logo-image/logo_image.png", binding.imageViewAuthor)

        return binding.root
    }

    /**
     * Glide.with(this) ties the request to this fragment's lifecycle, so the load stops when the
     * fragment is destroyed.
     */
    fun loadImage(url : String, imageView: ImageView) {
        Glide.with(this)
            .load(url)
            .into(imageView)
    }

    companion object {

        /**
         * JvmStatic lets Java callers use this as a static method of the class.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PostDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
