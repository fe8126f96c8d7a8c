/*
 * Shows PostsProperty rows through data binding and reports taps through OnClickListener, a
 * wrapper around a lambda. ListAdapter diffs each submitted list against the previous one using
 * DiffCallback, then onBindViewHolder binds each changed row. Each bind attaches a click handler
 * that captures that row's item.
 */
package com.alneria

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alneria.databinding.PostRowItemBinding

class PostRecycleAdapter(private val onClickListener: OnClickListener)
    : ListAdapter<PostsProperty, PostRecycleAdapter.PostPropertyViewHolder>(DiffCallback) {
    companion object DiffCallback : DiffUtil.ItemCallback<PostsProperty>() {
        /**
         * Items match only when they are the same object. A newly fetched list with equal data
         * therefore counts as all new items.
         */
        override fun areItemsTheSame(oldItem: PostsProperty, newItem: PostsProperty): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: PostsProperty, newItem: PostsProperty): Boolean {
            // Contents count as unchanged whenever the ids are equal, whatever the title, image or
            // body hold.
            return oldItem.id == newItem.id
        }
    }

    class PostPropertyViewHolder(private val binding: PostRowItemBinding
    ) : RecyclerView.ViewHolder(binding.root){
        fun bind(postProperty: PostsProperty) {
            binding.property = postProperty
            // This applies the binding immediately, so the row holds its data before RecyclerView
            // measures it.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostPropertyViewHolder {
        return PostPropertyViewHolder(PostRowItemBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun onBindViewHolder(holder: PostPropertyViewHolder, position: Int) {
        val postProperty = getItem(position)
        // The listener is replaced on every bind because a recycled holder may now show a
        // different post.
        holder.itemView.setOnClickListener {
            onClickListener.onClick(postProperty)
        }
        holder.bind(postProperty)
    }

    class OnClickListener(val clickListener: (postProperty:PostsProperty) -> Unit) {
        fun onClick(postProperty: PostsProperty) = clickListener(postProperty)
    }
}
