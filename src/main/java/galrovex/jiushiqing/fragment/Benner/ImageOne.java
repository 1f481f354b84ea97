/*
 * Shows one doctor card built from the first entry of Data.USERLIST and offers three actions on
 * it: opening the doctor's homepage, sending a booking message through the Hyphenate chat client,
 * and opening a chat screen. The view references and the shown record are static, so each
 * onCreateView rebinds them to the newest layout, and initSet() can supply a record from outside
 * any instance. init() has to run before setData(), because setData() writes into the static views
 * that init() looks up.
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

public class ImageOne extends Fragment {
    private View view;
    /**
     * Static, so these point at the views of the most recently created instance; both setData()
     * and initSet() write through them.
     */
    private static TextView textView,content;
    private static XLHRatingBar bar;
    private static ImageView list_iv;
    /**
     * Record read by every click handler; while it is null the handlers return without doing
     * anything.
     */
    private static SightHospData idata;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.sighthospital_item, container, false);
        // Views must be looked up here before setData() below, or setData() would dereference null
        // fields.
        init();
        // Index 0 is read once the list holds an entry; otherwise idata keeps whatever initSet()
        // or an earlier instance stored.
        if(Data.USERLIST.size()>0){
            idata= Data.USERLIST.get(0);
        }
        if(idata!=null){
            setData(idata);
        }
        return view;
    }

    /**
     * Writes title and content into the static views and loads the picture through xUtils into an
     * 80 by 100 dp, 10 dp corner, centre-cropped box, showing aa_shouye while loading and on
     * failure. A null record is ignored.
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
     * data must not be null, since its title is read at once; a record whose title
     * StringUtil.isBlank reports as blank is dropped. It is drawn only once list_iv exists, that
     * is after an onCreateView; otherwise it waits in idata, though the next onCreateView replaces
     * it with USERLIST entry 0 whenever the list is non-empty.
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
        textView= (TextView) view.findViewById(R.id.textView);
        content= (TextView) view.findViewById(R.id.content);
        bar= (XLHRatingBar) view.findViewById(R.id.bar);
        list_iv= (ImageView) view.findViewById(R.id.list_iv);
        view.findViewById(R.id.yueta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idata==null)return;
                // Sends a fixed text message to the record's Hyphenate id, then shows the dalview
                // dialog with a fixed confirmation text.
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
                // ChatActivity receives the Hyphenate id under the key userId.
                String username=idata.getHuanxin();
                startActivity(
                        new Intent(getActivity(),ChatActivity.class).putExtra("userId", username));
            }
        });
    }
}
