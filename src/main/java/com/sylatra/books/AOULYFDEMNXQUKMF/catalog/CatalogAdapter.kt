/*
 * Binds catalog rows to list item views, turning each CatalogData into a hidden id, an author, a
 * title, a cover image loaded over the network with Picasso, and a status icon. The activity
 * creates the adapter with its list, attaches it to the RecyclerView and then registers one
 * OnClickListener. Taps are forwarded with the row position and its data only once that listener
 * is set.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.catalog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.sylatra.books.AOULYFDEMNXQUKMF.R
import java.util.ArrayList

class CatalogAdapter(

    private val context: Context,
    private val bookList: ArrayList<CatalogActivity.CatalogData>,

    ) : RecyclerView.Adapter<CatalogAdapter.ViewHolder>() {

    /**
     * Stays null until setOnClickListener is called, so taps before then do nothing.
     */
    private var onClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogAdapter.ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.catalog_list_item, parent, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = bookList[position]

        holder.bookId.text = model.bookId
        // The id is stored in the view but never displayed.
        holder.bookId.visibility = View.GONE

        holder.bookAuthor.text = model.bookAuthor
        holder.bookTitle.text = model.bookTitle

        var icon = model.bookIcon
        var authorId = model.authorId
        // The cover URL joins the author id and the icon file name as two path segments under the
        // content base.
        val bookIcon: String = "http://books.example/content/" + authorId + "/" + icon

        // Shows the placeholder while loading and the error drawable on failure, and resizes the
        // image to 100 by 100 pixels with a center crop.
        Picasso.get()
                .load(bookIcon)
                .placeholder(R.drawable.cloud_download)
                .error(R.drawable.cloud_error)
                .resize(100,100)
                .centerCrop()
                .into(holder.bookIcon)

        // Status codes 0 to 3 each pick one icon; any other value sets no icon here.
        when (model.bookStatus) {
            0  -> {holder.bookStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.download_book))}
            1  -> {holder.bookStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loaded_book))}
            2  -> {holder.bookStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.opened_book))}
            3  -> {holder.bookStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refresh_book))}
        }

        holder.itemView.setOnClickListener {
            if (onClickListener != null) {
                // position is the value captured when this row was bound.
                onClickListener!!.onClick(position, model)
            }
        }

    }

    override fun getItemCount(): Int {
        return bookList.size
    }

    interface OnClickListener {
        fun onClick(position: Int, model: CatalogActivity.CatalogData)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Looks up the row's child views once per inflated item, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val bookId: TextView = view.findViewById(R.id.bookId)
        val bookStatus: ImageView = view.findViewById(R.id.bookStatus)
        val bookIcon: ImageView = view.findViewById(R.id.icon)
        val bookAuthor: TextView = view.findViewById(R.id.author)
        val bookTitle: TextView = view.findViewById(R.id.title)

    }

}
