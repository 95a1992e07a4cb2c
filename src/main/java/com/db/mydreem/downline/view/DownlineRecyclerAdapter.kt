/*
 * Binds a list of downline members to row_downline rows and turns a row tap into navigation one
 * level deeper. The level given to the constructor picks the target activity: the holder's click
 * listener sends the tapped member's member_id as the "member_id" extra to the matching DownLine
 * activity, which loads that member's downline and builds a new adapter for its own level.
 */
package com.db.mydreem.downline.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.db.mydreem.R
import com.db.mydreem.databinding.RowDownlineBinding
import com.db.mydreem.downline.model.DownlineData

// downlinePosition is the level shown; a click opens the next level for the tapped member
class DownlineRecyclerAdapter(val context: Context, private val downlineData : List<DownlineData>, internal val downlinePosition: Int) : RecyclerView.Adapter<DownlineRecyclerAdapter.DownlineRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownlineRecyclerViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val rowDownlineBinding : RowDownlineBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.row_downline, parent, false)
        return DownlineRecyclerViewHolder(rowDownlineBinding)
    }

    override fun getItemCount(): Int {
        return downlineData.size
    }

    override fun onBindViewHolder(holder: DownlineRecyclerViewHolder, position: Int) {
        // RecyclerView supplies positions from 0 up to getItemCount minus one, so the index stays
        // within the list handed to the constructor.
        val downlineData = this.downlineData[position]
        holder.bindData(downlineData)
    }

    inner class DownlineRecyclerViewHolder(private val binding : RowDownlineBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(downlineData: DownlineData){
            binding.downlineData = downlineData
            // A new listener is set on every bind, so a recycled row opens the member it shows now
            // rather than the one it showed before.
            binding.rootLayout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Levels 0 to 5 map to DownLineOneActivity through DownLineSixActivity, e.g.
                    // the adapter built with 2 in DownLineTwoActivity opens DownLineThreeActivity;
                    // any other value makes the tap do nothing.
                    when (downlinePosition) {
                        0 -> {
                            val intent = Intent(context, DownLineOneActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            // Starts from the context given to the adapter; the activities shown
                            // pass themselves in.
                            context.startActivity(intent)
                        }
                        1 -> {
                            val intent = Intent(context, DownLineTwoActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            context.startActivity(intent)
                        }
                        2 -> {
                            val intent = Intent(context, DownLineThreeActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            context.startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(context, DownLineFourActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            context.startActivity(intent)
                        }
                        4 -> {
                            val intent = Intent(context, DownLineFiveActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            context.startActivity(intent)
                        }
                        5 -> {
                            val intent = Intent(context, DownLineSixActivity::class.java)
                            intent.putExtra("member_id", downlineData.member_id)
                            context.startActivity(intent)
                        }
                    }
                }

            })
        }
    }
}
