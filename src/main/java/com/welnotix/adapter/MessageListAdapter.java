/*
 * Lists messages with a shortened time, a read or unread icon, the content and the title.
 * onBindViewHolder formats each row from its MessageListItemPo. When a listener is set, it also
 * wires a click that marks the row's icon as read and then passes the current position to the
 * listener. The list is held by reference, so changes the caller makes show after a notify.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.model.MessageListItemPo;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private List<MessageListItemPo> listItemPoList;
    private Context context;
    private LayoutInflater mInflater;

    public MessageListAdapter(Context ct, List<MessageListItemPo> datas) {
        context = ct;
        listItemPoList = datas;
        mInflater = LayoutInflater.from(ct);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new MessageViewHolder(mInflater.inflate(
                        R.layout.message_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        MessageListItemPo po = listItemPoList.get(position);
        // Null and empty times fall through to the else branch and are shown as they are.
        boolean isAddtime = (po.getAddtime() != null);
        isAddtime = isAddtime && (po.getAddtime().length() > 0);
        // Only a time longer than five characters once spaces are removed is cut down to the hours
        // and minutes after its last space, e.g. "2016-05-21 14:30:05" and "14:30:05" show "14:30";
        // a part without a colon, such as a bare date, is shown as it is.
        if (isAddtime && po.getAddtime().replace(" ", "").length() > 5) {
            String time = po.getAddtime().substring(po.getAddtime().lastIndexOf(" ") + 1);
            String[] ts = time.split(":");
            // Only the first two colon-separated fields are kept, so seconds and anything after
            // them are dropped.
            holder.timeTextView.setText(ts.length > 1 ? ts[0] + ":" + ts[1] : time);
        } else {
            holder.timeTextView.setText(po.getAddtime());
        }
        // Status "1" shows the read icon; other rows get the layout's default unread image back.
        if (po.getStatus() != null && po.getStatus().equals("1")) {
            holder.imageView.setImageResource(R.mipmap.ic_me_msg_p);
        } else {
            holder.imageView.setImageResource(R.mipmap.ic_me_msg_n);
        }
        holder.orderContentTextView.setText(po.getContent());
        holder.statusTextView.setText(po.getTitle());
        if (mOnItemClickListener != null) {
            // Set only when a listener exists at bind time; a listener set later reaches only rows
            // bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right if rows move.
                    int pos = holder.getLayoutPosition();
                    // Only the icon changes and the item's status is untouched, so a later rebind
                    // shows the icon that its status gives.
                    holder.imageView.setImageResource(R.mipmap.ic_me_msg_p);
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listItemPoList.size();
    }

    /**
     * Holds the five views of one message row; ButterKnife.bind fills them through
     * MessageListAdapter$MessageViewHolder$$ViewBinder.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.order_number)
        TextView orderNumberTextView;
        @Bind(R.id.orderContent)
        TextView orderContentTextView;
        @Bind(R.id.time)
        TextView timeTextView;
        @Bind(R.id.status)
        TextView statusTextView;
        @Bind(R.id.imageView)
        ImageView imageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
