package com.ixtavia.android.animalsample

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bratalio.browserlite.home.WebviewFragment

class DynamicWebviewAdapter(activity: AppCompatActivity,private var urls:ArrayList<String>): FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return urls.size
    }
    /**
     * Called when a tab is added: a size of 2 triggers a full refresh; any other size signals
     * the last item as inserted.
     */
    fun setItem(urls:ArrayList<String>){
        this.urls=urls
        if(urls.size==2){
            notifyDataSetChanged()
        }else{
            notifyItemInserted(urls.size-1)
        }


    }

    override fun createFragment(position: Int): Fragment {
        // Each page gets only its position; the URL must be looked up elsewhere by that index.
        val fragment = WebviewFragment()
        fragment.retainInstance=true
        val bundle = Bundle()
        bundle.putInt("position", position)
        fragment.setArguments(bundle)
        return fragment

    }

}
