/*
 * Data-binding adapters that load an image URL into an ImageView with Glide and hand post lists to
 * a RecyclerView's adapter.
 */
package com.alneria

import android.widget.ImageView
import androidx.core.net.toUri
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

@BindingAdapter("imageUrl")
fun bindImage(imgView: ImageView, imgUrl: String?) {
    // A null URL skips loading and leaves the view unchanged.
    imgUrl?.let {
        val imgUri = imgUrl.toUri().buildUpon().scheme("https").build()

        Glide.with(imgView.context)
            .load(imgUri)
            .apply(RequestOptions()
                .placeholder(R.drawable.gelxyplaceholder)
                .error(R.drawable.gelxyplaceholder))
            .into(imgView)
    }
}

@BindingAdapter("listData")
fun bindRecyclerView(recyclerView: RecyclerView, data: List<PostsProperty>?) {
    // The RecyclerView must already hold a PostRecycleAdapter, or this cast throws.
    val adapter = recyclerView.adapter as PostRecycleAdapter
    adapter.submitList(data)
}

@BindingAdapter("postApiStatus")
fun bindStatus(imgView: ImageView, status: PostApiStatus) {
}
