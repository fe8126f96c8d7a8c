/*
 * Builds the home screen by inflating a data-binding layout, binding it to a PostsViewModel, and
 * switching between a placeholder list and the real post list as the view model's status changes.
 * A click in the post list goes to the view model. Its navigateToSelectedProperty LiveData then
 * drives navigation to the detail screen and is followed by displayPropertyDetailComplete. Banner
 * and gift images go through loadImage, which picks at random among fixed URLs each time the view
 * is built. A fade animator on the loader image is started again on every resume.
 */
package com.alneria

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.alneria.databinding.FragmentHomeBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeFragment : Fragment() {


    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created on first access and scoped to this fragment, so the first call in onCreateView
     * builds it and later calls reuse the same instance.
     */
    private val viewModel: PostsViewModel by lazy {
        ViewModelProvider(this).get(PostsViewModel::class.java)
    }
    var homeActivity: Activity? = activity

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
    ): View {

        // name_post and image_post are parallel lists, where entry i of one pairs with entry i of
        // the other, so adds must stay in step. They feed the placeholder adapter shown while
        // posts are not ready.
        val name_post = arrayListOf<String>()
        val image_post = arrayListOf<String>()
        name_post.add("پست یک")
        //"عکس یا تصویر مقاله"
        image_post.add("https://static.appsite.example/media/article/None-%D8%B3%D8%AD%D8%A7%D8%A8%DB%8C_%DA%86%DB%8C%D8%B3%D8%AA_%D8%B3%D8%AD%D8%A7%D8%A8%DB%8C_%D9%87%D8%A7_%DA%86%DA%AF%D9%88%D9%86%D9%87_%D8%AA%D8%B4%DA%A9%DB%8C%D9%84_%D9%85%DB%8C%D8%B4%D9%88%D9%86%D8%AF.jpg")
        name_post.add("پست دو")
        image_post.add("https://static.appsite.example/media/article/None-%D8%B2%D9%86%D8%AF%DA%AF%DB%8C_%D9%86%D8%A7%D9%85%D9%87_%D8%A2%D9%84%D8%A8%D8%B1%D8%AA_%D8%A7%DB%8C%D9%86%D8%B4%D8%AA%DB%8C%D9%86_%D9%86%D8%B8%D8%B1%DB%8C%D8%A7%D8%AA_%D9%88_%DA%A9%D8%B4%D9%81%DB%8C%D8%A7%D8%AA.jpg")
        name_post.add("پست سه")
        image_post.add("https://static.appsite.example/media/article/None-%D8%B3%DB%8C%D8%A7%D8%B1%D9%87_%DA%86%DB%8C%D8%B3%D8%AA_%D8%B3%DB%8C%D8%A7%D8%B1%D9%87_%D9%87%D8%A7_%DA%86%DA%AF%D9%88%D9%86%D9%87_%D8%AA%D8%B4%DA%A9%DB%8C%D9%84_%D9%85%DB%8C%D8%B4%D9%88%D9%86%D8%AF.jpg")
        name_post.add("پست چهار")
        image_post.add("https://static.appsite.example/media/article/None-%DA%86%D8%B7%D9%88%D8%B1_%D8%A2%D8%B1%D8%A7%DB%8C%D8%B4%DB%8C_%D8%A8%DB%8C_%D8%B9%DB%8C%D8%A8_%D9%88_%D9%86%D9%82%D8%B5_%D8%AF%D8%A7%D8%B4%D8%AA%D9%87_%D8%A8%D8%A7%D8%B4%DB%8C%D9%85.jpg")

        // initialize the binding object
        val binding = FragmentHomeBinding.inflate(inflater)
        // Allows Data Binding to Observe LiveData with the lifecycle of this Fragment
        binding.lifecycleOwner = this
        // Navigation to the network status screen does not return early, so the binding setup
        // below still runs.
        if(!isNetworkAvailable(requireContext())){
            findNavController().navigate(
                HomeFragmentDirections.actionHomeFragmentToNetworkStatusFragment())
        }

        binding.viewModel = viewModel
        viewModel.displayPropertyDetailComplete()


        viewModel.status.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            // Any status other than DONE installs the placeholder adapter and hides the real list.
            // Only DONE shows the real list and hides the loader list.
            if (viewModel.status.value != PostApiStatus.DONE) {
                binding.recyclerViewLoader.adapter = PostItemAdapter(name_post, image_post)
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.recyclerViewLoader.visibility = View.GONE
            }
        })

        // Each click hands the item to displayPropertyDetail, and the navigateToSelectedProperty
        // observer below reacts to it.
        binding.recyclerView.adapter = PostRecycleAdapter(PostRecycleAdapter.OnClickListener {
            viewModel.displayPropertyDetail(it)
        })

        try {
            // Null values are ignored. A non-null item is passed as the navigation argument, and
            // displayPropertyDetailComplete is called right after navigating.
            viewModel.navigateToSelectedProperty.observe(viewLifecycleOwner, androidx.lifecycle.Observer { property ->
                if (property != null) {
                    findNavController().navigate(
                        HomeFragmentDirections.actionHomeFragmentToPostDetailFragment(property)
                    )
                    viewModel.displayPropertyDetailComplete()
                }
            })
        } catch (e: Exception) {
            Toast.makeText(homeActivity,"مشکلی در مشاهده جزئیات بوجود آمده",Toast.LENGTH_LONG).show()
        }

        binding.giftCardView.setOnClickListener {
            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToGiftFragment())
        }


        // Randomly pick the bottom banner and its link
        when ((0..1).random()) {
            // The image and its click target are chosen together, so the banner always opens the
            // link that matches it. (0..1).random() yields 0 or 1.
            0 -> {
                val bottom = binding.bottomBannerImageview
                loadImage("https://static.appsite.example/media/app/images/telegram.png?v=3", bottom)
                binding.bottomBannerView.setOnClickListener{
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/appsite_example")))
                }
            }

            1 ->{
                val bottom = binding.bottomBannerImageview
                loadImage("https://static.appsite.example/media/app/images/instagram.png?v=3", bottom)
                binding.bottomBannerView.setOnClickListener{
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/appsite_example")))
                }
            }
        }

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.textView3)
        val imageView = view.findViewById<ImageView>(R.id.homeMainImage)

        // findViewById returns null if the layout lacks this id, and then no banner is loaded.
        // Otherwise (0..2).random() picks one of three banners each time the view is created.
        if (imageView != null) {
            // Randomly pick one of the main banners
            when ((0..2).random()) {
                0 -> {
                    loadImage("https://static.appsite.example/media/app/images/main-banner-s1.png", imageView)
                }

                1 -> {
                    loadImage("https://static.appsite.example/media/app/images/main-banner-s2.png", imageView)
                }

                2 -> {
                    loadImage("https://static.appsite.example/media/app/images/main-banner-s3.png", imageView)
                }
            }
        }

        // The also block runs only when the gift image view is found.
        view.findViewById<ImageView>(R.id.imageViewgift)?.also { imageView ->
            loadImage("https://static.appsite.example/media/logo-image/appgetgift2.png", imageView)
        }
    }

    /**
     * Runs every time the fragment comes back to the foreground, so the loader fade starts again
     * after each pause.
     */
    override fun onResume() {
        super.onResume()
        loaderAnimation()
    }

    /**
     * Glide is tied to this fragment's lifecycle. The signature key is the current time in
     * milliseconds divided by 1,209,600,000, which is 14 days in milliseconds, using integer
     * division. For example, times from 2,419,200,000 up to 3,628,799,999 give key 2, and
     * 3,628,800,000 gives key 3. The disk-cached image is therefore reused within one window and
     * fetched again when a new window begins.
     */
    fun loadImage(url: String, imageView: ImageView) {
        Glide.with(this)
            .load(url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.gelxyplaceholder)
            .signature(ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000 * 14))) // هر دو هفته یک بار
            .into(imageView)

    }

    /**
     * Holds the animator created by the most recent loaderAnimation call.
     */
    private var fadeAnimator: Animator? = null
    @SuppressLint("ResourceType")
    fun loaderAnimation() {
        Log.e("loaderAnimation", "ok")
        // The animator is loaded from R.animator.alpha and targeted at the loader image. The apply
        // block, and so start(), runs only when loadAnimator returns a non-null animator.
        fadeAnimator = AnimatorInflater.loadAnimator(
            view?.context,
            R.animator.alpha
        )?.apply {
            setTarget(view?.findViewById<View>(R.id.postItemimageViewloader))
            start()
        }
    }
}
