/*
 * Lists DrugAnalysisBean entries with one row per drug, showing its generic name, its company name
 * and two amount figures. buildViewAndHolder inflates a row and looks up its four text views once,
 * and bindView copies one bean's values into them.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class DrugAnalysisAdapter extends MyBaseAdapter<DrugAnalysisBean, DrugAnalysisAdapter.ViewHolder> {

    private Context context;

    public DrugAnalysisAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_druganalysis, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(DrugAnalysisBean data, ViewHolder holder, int position) {
        holder.tvname.setText(data.getGeneric_name());
        holder.tv_company.setText(data.getCompany_name_cn());
        // Both amounts go through StringUtils.nullStrTo0 before they are shown. The name and the
        // company above are set exactly as the bean returns them.
        holder.tvchufangliang.setText(StringUtils.nullStrTo0(data.getP_amount()));
        holder.tvquyaoliang.setText(StringUtils.nullStrTo0(data.getAmount()));
    }

    /**
     * Holds the four text views and the row root. Each is found once when the row is inflated, so
     * rebinding a recycled row needs no further lookups.
     */
    public class ViewHolder {
        public final TextView tvname;
        public final TextView tv_company;
        public final TextView tvchufangliang;
        public final TextView tvquyaoliang;
        public final View root;

        public ViewHolder(View root) {
            this.tvname = (TextView) root.findViewById(R.id.tv_name);
            this.tv_company = (TextView) root.findViewById(R.id.tv_company);
            this.tvchufangliang = (TextView) root.findViewById(R.id.tv_chufangliang);
            this.tvquyaoliang = (TextView) root.findViewById(R.id.tv_quyaoliang);
            this.root = root;
        }

    }
}
