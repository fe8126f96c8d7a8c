/*
 * RecyclerView adapter over two parallel lists, names and image strings. Each row is inflated from
 * loader_post_item, and its holder looks up the row's text view and image view once.
 */
package com.alneria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PostItemAdapter(var names: ArrayList<String>,
    var image: ArrayList<String>) : RecyclerView.Adapter<PostItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loader_post_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val url = image[position]
    }

    override fun getItemCount(): Int {
        // The count comes from names. image must therefore hold at least as many entries, or
        // image[position] throws IndexOutOfBoundsException.
        return names.size
    }

    inner class ViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){
        val tvName = itemView.findViewById<TextView>(R.id.postItemtextViewLoader)
        val vimage = itemView.findViewById<ImageView>(R.id.postItemimageViewloader)

    }

}
