/*
 * Shows one doctor card built from the second entry of Data.USERLIST; tapping the card opens the
 * doctor's homepage, one button sends a booking message through the Hyphenate chat client and
 * another opens a chat screen. All view references and the shown record are static, so whichever
 * instance inflated last is the one that setData() and the externally called initSet() update.
 * init() binds the click listeners and then looks up the views, and it must run before setData().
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

public class ImageTwo extends Fragment {
    private View view;
    /**
     * Static, so a newer instance's onCreateView replaces these references for all callers.
     */
    private static TextView textView,content;
    private static XLHRatingBar bar;
    private static ImageView list_iv;
    /**
     * Shared record every click handler depends on; each handler returns at once while it is null.
     */
    private static SightHospData idata;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.sighthospital_item_one, container, false);
        // init() has to come first, because setData() below writes into the views it looks up.
        init();
        // Index 1 is read once the list holds two entries; otherwise idata stays as set by
        // initSet() or an earlier instance.
        if(Data.USERLIST.size()>1){
            idata= Data.USERLIST.get(1);
        }
        if(idata!=null){
            setData(idata);
        }
        return view;
    }

    /**
     * Writes title and content and has xUtils load the picture into an 80 by 100 dp,
     * centre-cropped box with 10 dp corners, using aa_shouye for both loading and failure. A null
     * record is skipped.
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
     * data must not be null, as getTitle() is called on it directly; a title that
     * StringUtil.isBlank reports as blank is ignored. The card is redrawn only when list_iv is
     * already set; otherwise the record waits in idata, though the next onCreateView overwrites it
     * with USERLIST entry 1 if the list holds two entries.
     */
    public static void initSet(SightHospData data){
        if(!StringUtil.isBlank(data.getTitle())){
            idata=data;
            if(list_iv!=null){
                setData(data);
            }
        }
    }
    private void init() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                startActivity(
                        new Intent(getActivity(),PhysicianHomepage.class).putExtra("id", idata.getUserid()));
            }
        });
        view.findViewById(R.id.yueta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                // Sends a fixed text message to the record's Hyphenate id and then shows the
                // dalview dialog with a fixed confirmation text.
                EMMessage message= EMMessage.createTxtSendMessage("预约",idata.getHuanxin());
                EMClient.getInstance().chatManager().sendMessage(message);
                TextView textView= (TextView) StringUtil.dialog(getActivity(), R.layout.dalview).findViewById(R.id.text_da);
                textView.setText("预约成功");
            }
        });
        view.findViewById(R.id.number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                // ChatActivity reads the Hyphenate id from the extra named userId.
                String username=idata.getHuanxin();
                startActivity(
                        new Intent(getActivity(),ChatActivity.class).putExtra("userId", username));
            }
        });
        textView= (TextView) view.findViewById(R.id.textView);
        content= (TextView) view.findViewById(R.id.content);
        bar= (XLHRatingBar) view.findViewById(R.id.bar);
        list_iv= (ImageView) view.findViewById(R.id.list_iv);
    }
}
