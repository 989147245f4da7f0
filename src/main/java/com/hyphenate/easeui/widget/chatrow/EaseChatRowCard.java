/*
 * Renders a card message. The message content is parsed as JSON into an OtherMessageInfo whose
 * title, body and picture URL fill the card. If parsing or reading that object fails, the row
 * falls back to the message's own title, content and picUrl. onFindViewById must run before
 * onSetUpView, and sent cards then get their status indicators from the numeric status.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.model.ChatMessage;

/**
 * 卡片消息
 *
 */
public class EaseChatRowCard extends EaseChatRow{

    private TextView cardTitle;
    private TextView cardContent;
    private ImageView cardImage;
    /**
     * Each row holds its own Gson, used only for the parse in onSetUpView.
     */
    Gson gson = new Gson();
    
    public EaseChatRowCard(Context context, ChatMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == ChatMessage.Direct.RECEIVE ? R.layout.ease_row_received_card : R.layout.ease_row_sent_card, this);
    }

    @Override
    protected void onFindViewById() {
        cardTitle = (TextView) findViewById(R.id.tv_card_title);
        cardContent = (TextView) findViewById(R.id.tv_card_content);
        cardImage = (ImageView)findViewById(R.id.iv_card_image);
    }


    
    @Override
    protected void onSetUpView() {
        try {
			// Gson returns null for null or empty content, so the getTitle call below throws and
			// lands in the catch, the same path as malformed JSON.
			OtherMessageInfo otheinfo = gson.fromJson(message.content,new TypeToken<OtherMessageInfo>() {}.getType());
			
			cardTitle.setText(otheinfo.getTitle());
			cardContent.setText(otheinfo.getContent());
			// Glide shows pictures_no when the URL is null (fallback) or the load fails (error),
			// and the image is cached on disk.
			Glide.with(context)
	        .load(otheinfo.getOtherpic())
	        .error(R.drawable.pictures_no)
	        .fallback(R.drawable.pictures_no)
	        .diskCacheStrategy(DiskCacheStrategy.ALL).into(cardImage);
		} catch (Throwable e) {
			// 解析失败时使用消息自身的字段
			cardTitle.setText(message.title);
			// In the fallback the raw content, which may be unparsed JSON, becomes the body text.
			cardContent.setText(message.content);
			Glide.with(context)
	        .load(message.picUrl)
	        .error(R.drawable.pictures_no)
	        .fallback(R.drawable.pictures_no)
	        .diskCacheStrategy(DiskCacheStrategy.ALL).into(cardImage);
		}
    	
        
        // update send status
        handleTextMessage();
    }
    
    protected void handleTextMessage() {
        if (message.direct() == ChatMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status) 
            {
            	case 1:
            	 //成功
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
        		case 2:
        		//已发未读，对方离线时	
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;	
        		case 3:
        			//发送中
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
        		case 4:
        			//未发送
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);	
                break;
            // Any status other than 1 to 4 leaves both indicators as they were.
            default:
                break;
            }
            
        }
    }

    @Override
    protected void onUpdateView() {
        // This rebinds the entire list through the adapter, not only this card.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        
        
    }


}
