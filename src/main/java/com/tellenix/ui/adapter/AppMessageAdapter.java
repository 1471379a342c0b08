/*
 * Binds a list of messages to rows showing title, content and date. A message with a read count of
 * zero is shown as unread, with a prefix and a bold title. Tapping a row opens the message in a
 * MessageDialog. The list is kept by reference, so whoever changes it must notify the adapter.
 */
package com.tellenix.ui.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.global.AppMessage;
import com.tellenix.ui.dialog.MessageDialog;
import com.xinghengedu.escode.R;

import java.util.List;

/**
 * 消息列表, 未读消息标题加粗; 点击打开消息
 */
public class AppMessageAdapter extends RecyclerView.Adapter<AppMessageAdapter.Holder> {
    private final List<AppMessage> messages;

    public AppMessageAdapter(List<AppMessage> messages) {
        this.messages = messages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AppMessage message = messages.get(position);
        // Any nonzero read count counts as read.
        boolean unread = message.getReadCount() == 0;
        holder.title.setText(unread ? "[未读] " + message.getTitle() : message.getTitle());
        // Both bold and normal are set explicitly, because a recycled holder keeps the typeface of
        // the message it showed before.
        holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.content.setText(message.getContent());
        // Only the day is shown; the time of day is dropped.
        holder.date.setText(DateFormat.format("yyyy-MM-dd", message.getInsertDate()));
        // The listener is replaced on each bind, so a recycled row opens the message now bound to
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog(v.getContext()).showMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
