/*
 * Lets the signed-in user edit nickname, signature, sex and head photo, starting from the values
 * cached in the UserInfoEntity singleton. A photo comes from the camera or the album, passes
 * through a crop activity, and ends up as tempFile, which updateUserInfo hands with the trimmed
 * text fields and sex to UserCenterPresenter. The presenter answers through onSuccess or onError.
 * On success the singleton is updated, the cropped bitmap is broadcast and the screen closes.
 * tempFile and bitmap are shared across these callbacks, and whatever tempFile holds when Save is
 * pressed is what gets submitted.
 */
package com.melreno.melrenoApp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户编辑个人资料界面
 */

public class ModifUserInfoActivity extends MyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RequestListener
{
    /**
     * Kept as a field so listeners and presenter calls that outlive initView can reach this
     * Activity as a Context.
     */
    private Context context;
    /**
     * Sends the profile update; created once in onCreate and reused on every commit.
     */
    private UserCenterPresenter userCenterPresenter;

    private TextView tvTitle;
    private ImageButton btnBack;
    private CircleImageView userPhoto;//用户头像
    private RadioGroup radioGroup;

    private Button btnCommit;

    private EditText etNickname;//昵称
    private EditText etSign;//个性签名


    private ImageView ivHeadImgAdd;//添加头像图标按钮
    private Bitmap photo;
    /**
     * Last cropped bitmap, read from the crop result's "data" extra; it is shown in userPhoto and
     * sent in the success broadcast, and stays null if nothing was cropped.
     */
    private Bitmap bitmap;//保存图片
    /**
     * File to submit. Picking the camera option sets it to a new timestamped file on external
     * storage, and a camera crop overwrites that file with the cropped JPEG. An album crop
     * replaces it with the picked image's path. A camera cancel or a failed save resets it to
     * null.
     */
    public File tempFile=null;
    /**
     * Crop intent for an album image, kept so setPictureToImageView can read the picked uri back
     * from it when the crop returns.
     */
    public Intent tempIntent;
    private String nickName;
    /**
     * Starts as the string form of the cached int, then becomes "1" for male or "0" for female
     * through onCheckedChanged.
     */
    private String sex;
    private String sign;
    private byte[] photoStream;

    /**
     * Request codes that onActivityResult dispatches on. The two crop codes decide whether the
     * cropped bitmap is written into tempFile (PHOTO_STORE) or the original album file is used
     * (PHOTO_NOT_STORE).
     */
    public static final int PHOTO_CAMERA = 0;
    public static final int PHOTO_WALL = 1;
    public static final int PHOTO_STORE =2;
    public static final int PHOTO_NOT_STORE = 3;

    /**
     * Title and items of the photo source dialog, opened from both the photo and the add icon.
     */
    public String[] photoItems = { "拍照", "相册"};
    public String photoTitle = "选择照片";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modification_userinfo);
        context=this;
        userCenterPresenter=new UserCenterPresenter();

        // Seeds the values to submit from the cached profile. Of these, only sex is not read again
        // from a view at commit; for example, a cached 1 gives "1".
        sex= UserInfoEntity.getInstance().getSex()+"";
        nickName= UserInfoEntity.getInstance().getNickname();
        sign= UserInfoEntity.getInstance().getUserSign();

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        tvTitle= findViewById(R.id.title_text_title);
        tvTitle.setText("编辑个人资料");
        btnBack= findViewById(R.id.title_btn_back);
        btnCommit= findViewById(R.id.modification_btn_commit);

        etNickname= findViewById(R.id.modification_edit_nikename);
        etSign= findViewById(R.id.modification_edit_sign);

        ivHeadImgAdd= findViewById(R.id.modification_iv_head_add);
        userPhoto= findViewById(R.id.modification_centre_user_photo);


        radioGroup= findViewById(R.id.modification_radiogroup_sex);

        // The listener is attached before check() so that the check below also runs
        // onCheckedChanged and sets sex to "1" or "0".
        radioGroup.setOnCheckedChangeListener(this);

        // Any cached value other than 1 selects female.
        if(UserInfoEntity.getInstance().getSex()==1)
        {
            radioGroup.check(R.id.modification_radiogroup_male);
        }else {
            radioGroup.check(R.id.modification_radiogroup_female);

        }


        userPhoto.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        ivHeadImgAdd.setOnClickListener(this);

        // Shows the text cursor only while the field has focus; the signature field below does the
        // same.
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus){
                    etNickname.setCursorVisible(true);
                }else{
                    etNickname.setCursorVisible(false);
                }
            }
        });

        etSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus){
                    etSign.setCursorVisible(true);
                }else{
                    etSign.setCursorVisible(false);
                }
            }
        });

        // A field is filled only when SystemUtil.isNull accepts the cached value; otherwise the
        // layout's own content stays.
        if(!SystemUtil.isNull(UserInfoEntity.getInstance().getNickname()))
        {
            etNickname.setText(UserInfoEntity.getInstance().getNickname());
        }
        if(!SystemUtil.isNull(UserInfoEntity.getInstance().getUserSign()))
        {
            etSign.setText(UserInfoEntity.getInstance().getUserSign());
        }

        if(!SystemUtil.isNull(UserInfoEntity.getInstance().getHeadImageUrl()))
        {
            // The cached head image value is appended to HttpClient.urlLoadImage to form the
            // address Glide loads into userPhoto.
            Glide.with(this).load(HttpClient.urlLoadImage+UserInfoEntity.getInstance().getHeadImageUrl()).into(userPhoto);
        }


        // Must be assigned before the first showDialog call, which hands this listener to the
        // builder. Item indexes follow photoItems: 0 is camera, 1 is album.
        dialogListener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //判断选择了哪一项
                switch (which){
                    //拍照
                    case 0:
                        // A new timestamped name is made each time the camera is picked, replacing
                        // any earlier tempFile; startCamera needs it set already.
                        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                        startCamera(dialog);
                        break;
                    //相册
                    case 1:
                        startWall(dialog);
                        break;
                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v)
    {
        // The photo and the add icon open the same source dialog, Save submits, and back closes
        // without saving.
        switch (v.getId())
        {
            case R.id.modification_centre_user_photo://更换头像
                showDialog(photoTitle, photoItems);
                break;
            case R.id.modification_iv_head_add://添加头像
                showDialog(photoTitle, photoItems);
                break;
            case R.id.modification_btn_commit://保存
                updateUserInfo();
                break;
            case R.id.title_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Any other checkedId leaves sex unchanged.
        switch (checkedId)
        {
            case R.id.modification_radiogroup_male://男
                sex=1+"";
                break;
            case R.id.modification_radiogroup_female://女
                sex=0+"";
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // There are two chains. Camera goes to crop, then PHOTO_STORE writes the cropped bitmap
        // into tempFile. Album goes to crop, then PHOTO_NOT_STORE points tempFile at the picked
        // image's path. A cancelled camera took no picture, so its file is dropped.
        switch (requestCode) {
            case PHOTO_CAMERA:
                //拍照后裁剪
                if (resultCode == RESULT_OK) {
                    // 300 is both the crop width and height in pixels. true routes the result to
                    // PHOTO_STORE so the crop is saved into tempFile.
                    startPhotoCut(Uri.fromFile(tempFile), 300, true);
                } else {
                    tempFile = null;
                }
                break;
            case PHOTO_WALL:
                // A null data leaves nothing to crop. false routes the result to PHOTO_NOT_STORE.
                if (data != null) startPhotoCut(data.getData(), 300, false);
                break;
            case PHOTO_STORE:
                if (data != null) {
                    setPictureToImageView(data, true);
                }
                break;
            case PHOTO_NOT_STORE:
                if (data != null) {
                    setPictureToImageView(data, false);
                }
                break;
        }
    }

    /**
     * 提交修改的资料
     */
    private void updateUserInfo()
    {
        // Text is read and trimmed at commit time, so edits made since onCreate are the ones sent;
        // tempFile is passed as it is and may be null.
        nickName=etNickname.getText().toString().trim();
        sign=etSign.getText().toString().trim();
        userCenterPresenter.modifUserInfo(context,nickName,sign,sex,tempFile,this);
    }

    @Override
    public void onSuccess(String result) {
        // The singleton takes only values that SystemUtil.isNull accepts, so clearing a field on
        // screen leaves the cached value unchanged even after a successful request.
        if(!SystemUtil.isNull(sign))
        {
            UserInfoEntity.getInstance().setUserSign(sign);
        }
        if(!SystemUtil.isNull(nickName))
        {
            UserInfoEntity.getInstance().setNickname(nickName);
        }

        if(!SystemUtil.isNull(sex))
        {
            // Integer.valueOf turns the "1" or "0" back into the int the singleton stores.
            UserInfoEntity.getInstance().setSex(Integer.valueOf(sex));
        }

        // Broadcasts the cropped bitmap under the "bitmap" extra so a receiver elsewhere can
        // refresh its head image; the extra is null when no photo was cropped.
        Intent intent=new Intent("com.vicky.gentlyelectrcity.FragmentMySetting.updateHeadImage");
        intent.putExtra("bitmap",bitmap);
        this.sendBroadcast(intent);
        SystemUtil.showHintToast(context,result);
        finish();
    }

    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        // On failure the screen stays open and the singleton is unchanged, so the user can try
        // again.
        ExceptionUtil.showDialog(context,httpClientEntity);
    }

    public DialogInterface.OnClickListener dialogListener;

    /**
     * 显示选项对话框
     *
     * @param titleText       对话框标题
     * @param modeNameStrList 选择数组对象
     */
    public void showDialog(String titleText, String[] modeNameStrList) {
        // A tap on an item calls dialogListener with that item's index as which.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titleText).setItems(modeNameStrList,dialogListener);
        builder.show();
    }


    /**
     * 开始拍照
     *
     * @param dialog
     */
    public void startCamera(DialogInterface dialog) {
        // The dialog is dismissed before the camera starts.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        // With EXTRA_OUTPUT set, the full image is written to tempFile, and onActivityResult crops
        // from that file rather than from returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CAMERA);
    }

    /**
     * 打开相册
     *
     * @param dialog
     */
    public void startWall(DialogInterface dialog) {
        dialog.dismiss();
        // The result's data carries the picked image's uri, which onActivityResult passes on to
        // the crop step.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //开启Pictures画面Type设定为image
        startActivityForResult(intent, PHOTO_WALL); //使用startActivityForResult是需要获得返回值，否则不需要，正常跳转即可
    }

    /**
     * 当选择照片后，跳转的开始裁剪
     *
     * @param uri 要裁剪的图片
     */
    public void startPhotoCut(Uri uri, int widthHeight, boolean isUpdate) {
        // Asks for a square crop of widthHeight by widthHeight, 300 by 300 here. return-data puts
        // the bitmap in the result's "data" extra, which is where setPictureToImageView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", widthHeight); //裁剪框的横、竖宽度
        intent.putExtra("outputY", widthHeight);
        intent.putExtra("return-data", true);
        // Only album images keep the intent in tempIntent, and only there is a failure to start
        // the crop activity caught and reported with a toast.
        if (isUpdate) {
            startActivityForResult(intent, PHOTO_STORE);
        } else {
            tempIntent = intent;
            try {
                startActivityForResult(tempIntent, PHOTO_NOT_STORE);
            } catch (Exception e) {
                System.out.println(e.toString());
                SystemUtil.showHintToast(context, "无法裁剪图片");
            }
        }
    }

    /**
     * 显示照片
     *
     * @param data
     */
    public void setPictureToImageView(Intent data, boolean isUpdate) {
        // A result without extras changes nothing: neither bitmap nor tempFile is updated.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            bitmap = bundle.getParcelable("data");
            userPhoto.setImageBitmap(bitmap);
            if (!isUpdate) {
                // For album crops the file to submit is the original picked image, found from the
                // uri kept in tempIntent. A null path keeps the previous tempFile.
                String path = getSelectPhotoPath(tempIntent);
                System.out.println("path:  " + path);
                if (path != null) {
                    tempFile = new File(path);
                }
            }
            // For camera crops the cropped bitmap overwrites the full camera image in tempFile.
            if (isUpdate) {
                savePictureToSD(bitmap);
                //将头像保存到sd卡
            }
        }
    }


    /**
     * 将图片以JPEG格式写入tempFile
     */
    public void savePictureToSD(Bitmap bitmap) {
        // The bitmap is compressed to JPEG at quality 100 in memory, then written to tempFile in a
        // single write.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            //保存
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing tempFile means a later commit passes null instead of a partly written file.
            tempFile = null;
            SystemUtil.showHintToast(context, "头像保存失败");
        } finally {
            // Errors while closing are ignored; by then the data has been flushed or the failure
            // already reported.
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With the pattern yyyyMMdd_HHmmss the name is IMG_, eight date digits, an underscore, six
     * time digits and .jpg. Two calls within the same second return the same name.
     */
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        System.out.println("imagePath:  "+Environment.getExternalStorageDirectory()  + "IMG" + dateFormat.format(date) + ".jpg");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }

    /**
     * 解析返回传回的图片URI
     *
     * @param data 完整的URI
     * @return 返回绝对路径
     */
    public String getSelectPhotoPath(Intent data) {
        // data is the crop intent from startPhotoCut, whose data is the uri picked in the album.
        Uri uri = data.getData();
        String result;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Content uris are looked up through the MediaStore DATA column; no row or no DATA value
        // gives null. Any other uri (a file uri) gives its path, without the scheme.
        if (uri.toString().contains("content://")) {
            CursorLoader cursorLoader = new CursorLoader(context, uri, filePathColumn, null, null, null);
            //返回 Cursor
            Cursor cursor = cursorLoader.loadInBackground();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            result = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
        } else {
            result = uri.getPath();
        }
        return result;
    }



}
