/*
 * Shows one doctor card built from the third entry of Data.USERLIST, with a tap on the card
 * opening the doctor's homepage, one button sending a booking message over Hyphenate chat and
 * another opening a chat screen. The views and the shown record are held in static fields, so the
 * latest inflated layout is the one updated by setData() and by initSet() from outside. init()
 * binds listeners first and views after, and both must finish before onCreateView calls setData().
 */
package galrovex.jiushiqing.fragment.Benner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.activity.PhysicianHomepage;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.SightHospData;
import galrovex.jiushiqing.utils.StringUtil;
import galrovex.jiushiqing.utils.XLHRatingBar;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageThree extends Fragment {
    private TextView number,yueta;
    /**
     * Static and shared across instances; each onCreateView repoints them at its own layout.
     */
    private static TextView textView,content;
    private static XLHRatingBar bar;
    private View v;
    private static ImageView list_iv;
    /**
     * Record every click handler reads; the handlers return early while it is null.
     */
    private static SightHospData idata;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.sighthospital_item_two, container, false);
        init();
        // Index 2 needs at least three entries; with fewer, idata keeps the value left by
        // initSet() or an earlier instance.
        if(Data.USERLIST.size()>=3){
            idata= Data.USERLIST.get(2);
        }
        if(idata!=null){
            setData(idata);
        }
        return v;
    }
    /**
     * Fills title and content and loads the picture with xUtils into an 80 by 100 dp box with 10
     * dp corners and centre crop, with aa_shouye as loading and failure image. Null input does
     * nothing.
     */
    private static void setData(SightHospData data){
        if(data!=null) {
            textView.setText(data.getTitle());
            content.setText(data.getContent());
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(
                            DensityUtil.dip2px(80),
                            DensityUtil.dip2px(100))
                    .setRadius(DensityUtil.dip2px(10))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.aa_shouye)
                    .setFailureDrawableId(
                            R.drawable.aa_shouye).build();
            x.image().bind(list_iv,data.getPicture(),imageOptions);
        }
    }
    /**
     * data must be non-null because its title is read immediately; a title StringUtil.isBlank
     * reports blank leaves idata unchanged. Rendering happens only when both textView and list_iv
     * are already set; otherwise the record is kept for onCreateView, which still prefers USERLIST
     * entry 2 when present.
     */
    public static void initSet(SightHospData data){
        if(!StringUtil.isBlank(data.getTitle())){
            idata=data;
            if(textView!=null&&list_iv!=null){
                setData(data);
            }
        }
    }
    private void init() {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                startActivity(
                        new Intent(getActivity(),PhysicianHomepage.class).putExtra("id", idata.getUserid()));
            }
        });
        yueta= (TextView) v.findViewById(R.id.yueta);
        yueta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                // Sends a fixed booking text to the record's Hyphenate id and then shows the
                // dalview dialog with a fixed confirmation text.
                EMMessage message= EMMessage.createTxtSendMessage("预约",idata.getHuanxin());
                EMClient.getInstance().chatManager().sendMessage(message);
                TextView textView= (TextView) StringUtil.dialog(getActivity(),R.layout.dalview).findViewById(R.id.text_da);
                textView.setText("预约成功");
            }
        });
        number= (TextView) v.findViewById(R.id.number);
        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                // The Hyphenate id is handed to ChatActivity under the key userId.
                String username=idata.getHuanxin();
                startActivity(
                        new Intent(getActivity(),ChatActivity.class).putExtra("userId", username));
            }
        });
        textView= (TextView) v.findViewById(R.id.textView);
        content= (TextView) v.findViewById(R.id.content);
        bar= (XLHRatingBar) v.findViewById(R.id.bar);
        list_iv= (ImageView) v.findViewById(R.id.list_iv);
    }
}
