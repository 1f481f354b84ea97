/*
 * Shows and edits the current user's profile. The form is filled from the shared Data.XIUGAI map,
 * which is first fetched from the server when it holds at most one entry; on save, the edited
 * fields are posted back. A photo from the camera or gallery goes through the system crop screen,
 * is shown as a circle, written to tempFile as PNG and uploaded, and the returned address is
 * stored in imageURL so the next save sends it. Network calls run on plain threads whose results
 * are posted back through Handlers, and the baocun flag blocks photo and save actions while a save
 * is running.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.fragment.More;
import galrovex.jiushiqing.utils.AndroidUtil;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Oneself extends Activity {
	private HttpUtils httpUtils;
	private ImageView imag;
	/**
	 * zcity holds the chosen sex, even though its name suggests a city; the dial listener writes
	 * to it and the save sends it as c_sex.
	 */
	private EditText zdate, dizhi, ztravel;
	private TextView zcity, zsex;
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_CARMERA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_PICK = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_CUT = 3;
	/**
	 * The index of each entry is the which value that dialogListener and dial switch on, so
	 * reordering these arrays swaps the actions.
	 */
	private String[] items = new String[] { "拍照", "相册" };
	private String[] item = new String[] { "男", "女" };
	private String title = "选择照片";
	private String tit = "选择性别";
	/* 照片的命名，目标文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	/**
	 * 获取照片来源对话框
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				// 激活照相机,相片放入临时文件
				startCamera(dialog);
				break;

			case 1:
				// 相册选图片
				startPick(dialog);
				break;
			}
		}
	};
	private DialogInterface.OnClickListener dial = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

			case 0:
				zcity.setText("男");
				break;

			case 1:
				zcity.setText("女");
				break;
			}
		}
	};
	private RelativeLayout image_rela;// 更改头像
	private Button baochun;
	private String userid;
	private String imageURL, data;// 返回的图片路径
	private ProgressDialog pd;
	private RelativeLayout back;
	/**
	 * Set to false as soon as the save thread starts and back to true only for the reply codes
	 * handled in mUpdate, so any other reply leaves the photo and save buttons inert.
	 */
	private boolean baocun = true;
	/**
	 * Compared with a post-increment in upload's failure callback, so starting from 0 the request
	 * is retried after failures 1, 2 and 3 and dropped on the fourth.
	 */
	private int chongchuan;// 头像连续上传失败的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren);
		// xUtils HttpUtils constructor argument is the connection timeout in milliseconds, so
		// 10000 means ten seconds; this client is used only for the photo upload.
		httpUtils = new HttpUtils(10000);
		userid = getIntent().getStringExtra("userid");
		init();
		// More than one entry means the profile map is already populated, so the form is filled at
		// once instead of fetched.
		if (Data.XIUGAI.size() > 1) {
			initset();
		} else {
			addData();

		}

	}

	private void initset() {
		if (Data.XIUGAI.size() > 1) {
			// Each text view reads a fixed map key, so the key names must match the ones analysi
			// stores.
			zsex.setText(Data.XIUGAI.get("uid"));
			zdate.setText(Data.XIUGAI.get("nickname"));
			zcity.setText(Data.XIUGAI.get("sex"));
			dizhi.setText(Data.XIUGAI.get("user_fav"));
			ztravel.setText(Data.XIUGAI.get("user_info"));
			// A 90dp square with a 45dp radius is drawn as a full circle, the same shape
			// toRoundBitmap gives a freshly cropped photo.
			ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(90), DensityUtil.dip2px(90))
					.setRadius(DensityUtil.dip2px(45)) // ImageView圆角半径
					.setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.boy) // 加载中默认显示图片
					.setFailureDrawableId(R.drawable.boy).build();

			x.image().bind(imag, Data.XIUGAI.get("headimgurl"), imageOptions);
		}
	}

	private void init() {
		imag = (ImageView) findViewById(R.id.imag);
		zsex = (TextView) findViewById(R.id.zsex);
		zdate = (EditText) findViewById(R.id.zdate);
		zcity = (TextView) findViewById(R.id.zcity);
		zcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(Oneself.this, item, tit, dial);
				dialog.show();

			}
		});
		dizhi = (EditText) findViewById(R.id.dizhi);
		ztravel = (EditText) findViewById(R.id.ztravel);
		baochun = (Button) findViewById(R.id.baochun);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Oneself.this.finish();

			}
		});
		image_rela = (RelativeLayout) findViewById(R.id.image_rela);
		findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (baocun == true) {
					AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(Oneself.this, items, title, dialogListener);
					dialog.show();
				}
			}
		});
		baochun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (baocun == true) {
					pd = new ProgressDialog(Oneself.this);
					pd.setCanceledOnTouchOutside(false);
					pd.setMessage("上传中");
					pd.show();
					shangchuan();
				}
			}
		});
	}

	private void shangchuan() {
		// Created on the UI thread because shangchuan runs from a click, so post() on this Handler
		// runs mUpdate on the UI thread even though handleMessage itself is invoked from the
		// worker thread.
		final Handler hand = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 2) {
					data = String.valueOf(msg.obj).trim();
					Log.e("Handler==", data);
					this.post(mUpdate);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				baocun = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", userid);
				// imageURL is null unless an earlier upload has already succeeded, so saving right
				// after picking a photo may send no image address.
				map.put("c_blogname", imageURL);
				map.put("c_blognick", zdate.getText().toString().trim());
				map.put("c_sex", zcity.getText().toString().trim());
				// Birthday and location are always sent empty; this form has no fields for them.
				map.put("c_birthday", "");
				map.put("provinces", "");
				map.put("city", "");
				map.put("user_fav", dizhi.getText().toString().trim());

				map.put("user_info", ztravel.getText().toString().trim());
				String reque = galrovex.jiushiqing.utils.HttpUtils.newpost(map, UrlData.XUNGAI);
				pd.dismiss();
				Log.e("HttpUtils==", String.valueOf(reque));
				Message msg = new Message();
				msg.obj = reque;
				msg.what = 2;
				// Called directly rather than sent, so handleMessage runs on this worker thread
				// and only the posted runnable reaches the UI thread.
				hand.handleMessage(msg);

			};
		}.start();
	}

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			initset();
		}
	};
	final Runnable mUpdate = new Runnable() {
		public void run() {
			// Clearing the cache means the next time this activity is created, addData fetches
			// fresh values from the server instead of showing stale ones.
			Data.XIUGAI.clear();
			if (data.equals("88")) {
				baocun = true;
				Log.e("Handler==", data);

			}
			if (data.equals("00")) {
				baocun = true;
				Log.e("Handler==", data);

			}
			if (data.equals("02")) {
				baocun = true;
				Log.e("Handler==", data);

			}
			// Only 88 counts as success; 00 and 02 just re-enable the buttons and show the failure
			// toast.
			Toast.makeText(Oneself.this, data.equals("88") ? "修改成功" : "修改失败", Toast.LENGTH_SHORT).show();
		}
	};

	private void addData() {
		// Built on the UI thread in onCreate, so analysi runs on the worker thread while the
		// posted mUpdateResults fills the views on the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					String urldata = String.valueOf(msg.obj).trim();
					analysi(urldata);
					this.post(mUpdateResults);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", userid);
				String reque = galrovex.jiushiqing.utils.HttpUtils.newpost(map, UrlData.MOREdatum);
				Message msg = new Message();
				msg.obj = reque;
				msg.what = 1;
				handler.handleMessage(msg);
			};
		}.start();

	}

	public void analysi(String json) {
		try {
			// All getString calls come before any put, so if one key is missing the JSONException
			// skips every put and initset then finds the map too small to use.
			JSONObject jsonObject = new JSONObject(json);

			String userid = jsonObject.getString("userid");
			String uid = jsonObject.getString("uid");
			String nickname = jsonObject.getString("nickname");
			String headimgurl = jsonObject.getString("headimgurl");
			String sex = jsonObject.getString("sex");
			String biaoqian_name = jsonObject.getString("biaoqian_name");
			String birthday = jsonObject.getString("birthday");
			String provinces = jsonObject.getString("provinces");
			String city = jsonObject.getString("city");
			String user_fav = jsonObject.getString("user_fav");
			String user_info = jsonObject.getString("user_info");

			Data.XIUGAI.put("userid", userid);
			Data.XIUGAI.put("uid", uid);
			Data.XIUGAI.put("nickname", nickname);
			Data.XIUGAI.put("headimgurl", headimgurl);
			Data.XIUGAI.put("sex", sex);
			Data.XIUGAI.put("biaoqian_name", biaoqian_name);
			Data.XIUGAI.put("birthday", birthday);
			Data.XIUGAI.put("provinces", provinces);
			Data.XIUGAI.put("city", city);
			Data.XIUGAI.put("user_fav", user_fav);
			Data.XIUGAI.put("user_info", user_info);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void upload(final File tempFile2) {
		RequestParams params = new RequestParams();
		// The field name is the file path without slashes, so /sdcard/x.png is sent as
		// sdcardx.png.
		params.addBodyParameter(tempFile.getPath().replace("/", ""), tempFile2);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/upload/upload_file.jsp", params,
				new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// The trimmed response body is kept as the image address that shangchuan sends as
				// c_blogname.
				imageURL = responseInfo.result.toString().trim();
				Log.e("MainActivity", "=====" + responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 上传失败时重新上传，最多三次
				if (chongchuan++ < 3)
					upload(tempFile2);
				Log.e("MainActivity", "=====" + tempFile2);
			}
		});
	}

	/**
	 * 照相获取图片
	 */
	protected void startCamera(DialogInterface dialog) {
		dialog.dismiss();
		// 启动系统照相程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensorytpe", 2);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false); // 全屏
		intent.putExtra("showActionIcons", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}

	/**
	 * 从相册获取
	 */
	protected void startPick(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_CARMERA:
			/*
			 * 裁剪拍摄的照片
			 */
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 300);
			break;
		case PHOTO_PICK:
			if (data != null)
				startPhotoZoom(data.getData(), 300);
			break;
		case PHOTO_CUT:
			if (data != null)
				setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 启动裁剪系统图片
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data makes the crop screen put the 300 by 300 bitmap in the result extras under
		// data, which setPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	/**
	 * 把裁剪过的图片显示到画框imageView中
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bmp = extras.getParcelable("data");
			imag.setImageBitmap(toRoundBitmap(bmp));
			// More gets the square bitmap, and only the ImageView here gets the circular copy.
			More.setimage(bmp);
			/* 把图片保存至本地 */
			saveCropPic(bmp);
		}
	}

	/**
	 * 把图片裁成圆形
	 * 
	 * @param bitmap
	 * @return Bitmap
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		// r is the shorter side; for a 400 by 300 bitmap r is 300.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r;
		if (width > height) {
			r = height;
		} else {
			r = width;
		}
		// The output keeps the source size, so with 400 by 300 the 100 pixel wide strip right of
		// the circle stays transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final RectF rectF = new RectF(0, 0, r, r);

		canvas.drawRoundRect(rectF, r / 2, r / 2, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, and drawBitmap with a
		// null source scales the whole bitmap into the r by r square.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rectF, paint);
		return output;
	}

	/**
	 * 保存裁剪的头像
	 */
	private void saveCropPic(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fos = null;
		try {
			// This overwrites the camera's full-size photo in tempFile with the cropped PNG.
			fos = new FileOutputStream(tempFile);
			fos.write(baos.toByteArray());
			fos.flush();
			// 这里做上传动作
			chongchuan = 0;
			// The upload starts only if the write above completed without an exception, and the
			// retry count is reset first so each new photo gets its own three retries.
			upload(tempFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted PNG is a literal prefix, followed by the date and time to the second, so two
		// photos in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
}
