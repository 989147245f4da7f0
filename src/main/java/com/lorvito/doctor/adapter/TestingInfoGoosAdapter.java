/*
 * Lists the testing items of one prescription; each row has a name, a price and, when the item's
 * status is "2", a button to open its report. Separator views above and below each row are hidden
 * on the first and last rows, so they appear only between items. The report button first shows an
 * alert, and only its one confirm choice opens the report link with ACTION_VIEW.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TestingPrescriptionInfoBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

public class TestingInfoGoosAdapter extends MyBaseAdapter<TestingPrescriptionInfoBean.TestingItemAndReport,TestingInfoGoosAdapter.ViewHolder> {
    Context context;
    private String statusCode;
    public TestingInfoGoosAdapter(Context context){
        this.context = context;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        // This inflates with the adapter's own context and a null parent, ignoring the inflater
        // and parent it is given. As a result, the row root's layout_ attributes from XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_testinginfo_good, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final TestingPrescriptionInfoBean.TestingItemAndReport bean, ViewHolder holder, final int position) {
        // With three rows, row 0 hides the top view, row 2 hides the bottom view and row 1 shows
        // both, while a single row hides both. INVISIBLE keeps the space, so row heights stay
        // equal.
        if (position==0){
            holder.viewtop.setVisibility(View.INVISIBLE);
        }else {
            holder.viewtop.setVisibility(View.VISIBLE);
        }
        if ((position+1)==getCount()){
            holder.viewbottom.setVisibility(View.INVISIBLE);
        }else {
            holder.viewbottom.setVisibility(View.VISIBLE);
        }
        // Both the name and the title show the goods name.
        holder.tvname.setText(bean.getTestingItem().getGoodsName());
        holder.tvtitle.setText(bean.getTestingItem().getGoodsName());
        holder.tvprice.setText("￥"+ StringUtils.getMoneyString(bean.getTestingItem().getGoodsPrice()));
        // The literal comes first in "2".equals, so a null status counts as unmatched and hides
        // the button.
        if ("2".equals(bean.getTestingItem().getStatus())){
            holder.tvcheckReport.setVisibility(View.VISIBLE);
        }else {
            holder.tvcheckReport.setVisibility(View.GONE);
        }
        // The listener is set on every bind, whether the button is visible or not, so a recycled
        // row's button opens the current bean's report.
        holder.tvcheckReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertView("提示", "报告单较大，请在wifi环境下查看！", "取消", new String[]{"确定"}, null, context, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Here position is the alert's button index, which shadows the row
                        // position. Index 0 is the only entry in the others array.
                        if (position==0) {
                            // The report link is read only when the user confirms, not at bind
                            // time.
                            Uri uri = Uri.parse(bean.getTestingReport().getReportLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }
                }).show();
            }
        });
    }

    public class ViewHolder {
        public final View root;
        public final View viewtop;
        public final ImageView ivinfo;
        public final View viewbottom;
        public final LinearLayout layout;
        public final TextView tvname;
        public final TextView tvtitle;
        public final TextView tvprice;
        public final TextView tvcheckReport;

        public ViewHolder(View root) {
            viewtop = root.findViewById(R.id.view_top);
            ivinfo = (ImageView) root.findViewById(R.id.iv_info);
            viewbottom = root.findViewById(R.id.view_bottom);
            layout = (LinearLayout) root.findViewById(R.id.layout);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvcheckReport = (TextView) root.findViewById(R.id.tv_checkReport);
            tvtitle = (TextView) root.findViewById(R.id.tv_title);
            tvprice = (TextView) root.findViewById(R.id.tv_price);
            this.root = root;
        }
    }
}
