/*
 * Renders a flat list of auth entries in which each entry's type decides the row style. Type 1
 * rows act as section headers, with no icon or divider on the background color. Type 0 rows are
 * ordinary entries, with icon, divider and a white background.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AssistantAuthBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class AssistantAuthAdapter2 extends MyBaseAdapter<AssistantAuthBean, AssistantAuthAdapter2.ViewHolder> {

    /**
     * Used only to resolve the background colors in bindView.
     */
    private Context context;

    public AssistantAuthAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.adapter_assistant_auth, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return new ViewHolderPair<>(v, vh);
    }

    @Override
    public void bindView(AssistantAuthBean data, ViewHolder viewHolder, int position) {
        viewHolder.textview.setText(data.getName());
        // For type values other than 0 and 1 only the text changes, so a recycled row keeps the
        // styling of whatever it last showed.
        if(data.getType() == 1){
            viewHolder.imageview.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }else if(data.getType() == 0){
            viewHolder.imageview.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * line is looked up as a plain View because only its visibility is changed.
     */
    public class ViewHolder {
        public final LinearLayout layout ;
        public final ImageView imageview;
        public final TextView textview;
        public final  View line;
        public final View root;
        public ViewHolder(View v) {
            layout = (LinearLayout) v.findViewById(R.id.layout);
            imageview = (ImageView) v.findViewById(R.id.imageview);
            textview = (TextView) v.findViewById(R.id.textview);
            line = v.findViewById(R.id.line);
            this.root = v;
        }
    }
}
