/*
 * Fills each row of a consultation announcement list from a GonggaoBean.DataList, showing the
 * announcing doctor's avatar, name, hospital and department, date and time window, joined/total
 * group count, title, memo and a personal or team icon. The constructor builds one ImageLoader
 * reference and one set of display options, and every bind reuses them. bindView then chooses one
 * of three action layouts. The logged-in doctor's own announcement gets a single button to review
 * applications. A team announcement seen by a member of that team hides the action bar. Any other
 * announcement offers apply-to-join while groups remain, and a view button once any group has
 * joined.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GonggaoBean;
import com.lorvito.doctor.ui.activity.triage.consultation.ApplyConsultationActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ApplyLookConsultationActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.CheckApplyConsultationActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会诊公告
 */
public class ConsultationGonggaoAdapter extends MyBaseAdapter<GonggaoBean.DataList, ConsultationGonggaoAdapter.ViewHolder> {
    /**
     * Used to read colour resources and to start the activities opened from the row buttons.
     */
    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public ConsultationGonggaoAdapter(Context context){
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The same default doctor avatar covers loading, a missing URI and a failed decode, so a
        // row never shows an empty head. RGB_565 drops alpha and uses half the memory per pixel of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated with attachToRoot false so the parent's layout params apply while the list
        // itself adds the row.
        View itemView = inflater.inflate(R.layout.adapter_consultation_gonggao, parent, false);
        ViewHolder itemHolder = new ViewHolder(itemView);
        // The row view and its holder are returned together; bindView later receives this holder.
        return new ViewHolderPair<ViewHolder>(itemView, itemHolder);
    }

    /**
     * Every branch below sets the visibility of the action views itself, so a row reused for
     * another entity does not keep buttons from its previous entity.
     */
    @Override
    public void bindView(final GonggaoBean.DataList entity, ViewHolder holder, int position) {
        // With no URL, cancelling the pending load keeps a late download for this view's previous
        // entity from replacing the default avatar set next.
        if (StringUtils.isNotBlank(entity.getHead_pic())) {
            imageLoader.displayImage(entity.getHead_pic(), holder.iv_doctor_head, options);
        } else {
            imageLoader.cancelDisplayTask(holder.iv_doctor_head);
            holder.iv_doctor_head.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tv_doctor_name.setText(entity.getDoctor_name());
        // Hospital and department are joined with two spaces.
        holder.tv_hospital_office.setText(entity.getHosp_name() + "  " + entity.getDepartment_name());
        // A date of the form "yyyy-MM-dd HH:mm:ss" is cut to characters 0–10 and times "HH:mm:ss"
        // to 0–5, giving "时间:yyyy-MM-dd   HH:mm-HH:mm".
        holder.tv_consultation_date.setText("时间:" + StringUtils.getSubString(0, 10, entity.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));
        // For example, 3 joined of 5 daily groups shows "3/5组".
        holder.tv_group_num.setText(entity.getReal_count() + "/" + entity.getDaily_total() + "组");
        // Html.fromHtml decodes tags and entities in the title; concatenating the result with the
        // prefix produces a plain string.
        holder.tv_consultation_theme.setText("主题:" + Html.fromHtml(entity.getConsultation_title()));
        holder.tv_consultation_instruction.setText("介绍:" + entity.getConsultation_memo());
        // Every row shows the same method label, "图文会诊" (image-and-text consultation), in green on
        // a green background.
        holder.tv_consultation_method.setText("图文会诊");
        holder.tv_consultation_method.setTextColor(context.getResources().getColor(R.color.status_green_txt));
        holder.tv_consultation_method.setBackgroundColor(context.getResources().getColor(R.color.status_green_bg));

        // Only type "1" gets the personal icon; any other value, including null, gets the team
        // icon.
        if("1".equals(entity.getConsultation_announcement_type())){
            //个人
            holder.iv_consultation_type.setImageResource(R.drawable.icon_personal_consultation);
        }else{
            //团队
            holder.iv_consultation_type.setImageResource(R.drawable.icon_team_consultation);

        }

        //如果是自己非查看申请会诊
        if (UserDao.getIxdavexID().equals(entity.getDoctor_byyy_id())) {
            // tv_look is hidden explicitly, since this row view may have shown it for another
            // entity.
            holder.ll_operation.setVisibility(View.VISIBLE);
            holder.tv_apply.setVisibility(View.VISIBLE);
            holder.tv_look.setVisibility(View.GONE);
            holder.tv_apply.setText("查看会诊申请");
            // The owner's button, "查看会诊申请" (view consultation applications), opens the application
            // list for this announcement, identified by consultation_set_id.
            holder.tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看申请会诊列表
                    context.startActivity(new Intent(context, CheckApplyConsultationActivity.class).putExtra("consultation_set_id", entity.getConsultation_set_id()));
                }
            });
        } else if ("2".equals(entity.getConsultation_announcement_type()) && entity.is_current_doctor_belong_to_team()) {
            //团队会诊的时候，并且会诊所属团队成员隐藏申请参与以及查看参与
            holder.ll_operation.setVisibility(View.GONE);
            // Returning early leaves tv_apply and tv_look as the previous bind set them; they stay
            // unseen inside the gone container.
            return;
        } else {
            //他人发布的会诊
            holder.ll_operation.setVisibility(View.VISIBLE);
            //设置申请会诊
            //判断组数是否已满
            if (entity.getReal_count() == entity.getDaily_total()) {
                // Uses an equality test, so 5 of 5 hides the apply button, while 4 of 5 shows it.
                holder.tv_apply.setVisibility(View.GONE);
            } else {
                holder.tv_apply.setVisibility(View.VISIBLE);
                holder.tv_apply.setText("申请参与");
                // The apply screen receives the doctor's name, the announcement's set id and its
                // announcement type under "flag".
                holder.tv_apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //申请会诊
                        context.startActivity(new Intent(context, ApplyConsultationActivity.class)
                                .putExtra("doctor_name", entity.getDoctor_name())
                                .putExtra("consultation_set_id", entity.getConsultation_set_id())
                                .putExtra("flag", entity.getConsultation_announcement_type()));
                    }
                });
            }
            //查看会诊
            //判断是否有申请
            if (entity.getReal_count() <= 0) {
                // A count of 0 or below hides the view button; for example, 1 of 5 shows it.
                holder.tv_look.setVisibility(View.GONE);
            }else{
                holder.tv_look.setVisibility(View.VISIBLE);
                // The whole entity is passed under "DataList", which putExtra only accepts because
                // DataList is Serializable or Parcelable.
                holder.tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看申请会诊
                        context.startActivity(new Intent(context, ApplyLookConsultationActivity.class).putExtra("DataList", entity));
                    }
                });
            }

        }
    }


    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching the tree again.
     */
    public class ViewHolder {
        public final CircularImage iv_doctor_head;
        public final TextView tv_doctor_name;
        public final TextView tv_hospital_office;
        public final TextView tv_doctor_title;
        public final TextView tv_consultation_date;
        public final TextView tv_group_num;
        public final TextView tv_consultation_theme;
        public final TextView tv_consultation_instruction;
        public final TextView tv_apply;
        public final TextView tv_look;
        public final TextView tv_consultation_method;
        public final LinearLayout ll_operation;
        public final View root;
        public ImageView iv_consultation_type;

        public ViewHolder(View root) {
            iv_doctor_head = (CircularImage) root.findViewById(R.id.iv_doctor_head);
            iv_consultation_type = (ImageView) root.findViewById(R.id.iv_consultation_type);
            tv_doctor_name = (TextView) root.findViewById(R.id.tv_doctor_name);
            tv_hospital_office = (TextView) root.findViewById(R.id.tv_hospital_office);
            tv_doctor_title = (TextView) root.findViewById(R.id.tv_doctor_title);
            tv_consultation_date = (TextView) root.findViewById(R.id.tv_consultation_date);
            tv_group_num = (TextView) root.findViewById(R.id.tv_group_num);
            tv_consultation_theme = (TextView) root.findViewById(R.id.tv_consultation_theme);
            tv_consultation_instruction = (TextView) root.findViewById(R.id.tv_consultation_instruction);
            tv_apply = (TextView) root.findViewById(R.id.tv_apply);
            tv_look = (TextView) root.findViewById(R.id.tv_look);
            tv_consultation_method = (TextView) root.findViewById(R.id.tv_consultation_method);
            ll_operation = (LinearLayout) root.findViewById(R.id.ll_operation);
            this.root = root;
        }
    }
}
