/*
 * Lets the user edit their own profile: avatar, name, sex, signature, birthday and region.
 * initView loads the profile from the launching intent into the views, then wires each view to a
 * bottom list, input dialog, date picker, city picker or image picker. Each choice is sent to
 * ApiService.updateUserInfo with only its own argument filled and every other argument empty. The
 * avatar is uploaded first, and the returned URL is then saved. Saves handled inside this class
 * call setResult(RESULT_OK), while the name, sex, signature and birthday responses go to callback
 * objects built with this activity.
 */
package com.zalsanor.novel.ui.mine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.EditMe;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.UpImage;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import app.core.base.ui.mine.BirthdaySetListener;
import app.core.base.ui.mine.NameUpdateCallback;
import app.core.base.ui.mine.SexUpdateCallback;
import app.core.base.ui.mine.SignUpdateCallback;
import app.event.ImageLoader2;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更改个人资料
 */
public class EditPersonalActivity extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleView;
    public TextView sexView;
    public TextView nameView;
    public TextView signView;
    public TextView birthdayView;
    public TextView addrView;
    public ImageView avatarView;

    /**
     * The profile passed in by the launching intent. initView reads it for the first texts and the
     * birthday default, and the name and signature dialogs read it for their prefill.
     */
    public Me.DataBean userData;
    /**
     * The stored birthday split on "-". It is only set when the split gives at least three parts.
     */
    public String[] birthParts;
    /**
     * The start date for the birthday picker, set once in initView. birthMonth is zero-based as
     * DatePickerDialog expects, so a stored month of 5 is kept as 4.
     */
    public int birthYear;
    public int birthMonth;
    public int birthDay;

    //pictureSelector
    public static final String PICTURE_SELECTOR_TAG = "PictureSelector";

    public int themeResId;
    /**
     * Replaced by each image picker result; only its first item is uploaded.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public PictureParameterStyle pictureStyle;
    public PictureCropParameterStyle cropStyle;

    //选择城市弹框
    public JDCityConfig.ShowType showType = JDCityConfig.ShowType.PRO_CITY_DIS;
    /**
     * Built with default settings; initView sets its show type before handing it to the city
     * picker.
     */
    public JDCityConfig cityConfig = new JDCityConfig.Builder().build();
    public JDCityPicker cityPicker;


    /**
     * Fills pictureStyle and cropStyle with colours and drawables for the image picker. cropStyle
     * is built last because its final argument copies the status-bar font flag from pictureStyle.
     */
    private void initPictureStyle() {
        // 相册主题
        pictureStyle = new PictureParameterStyle();
        pictureStyle.isChangeStatusBarFontColor = false;
        pictureStyle.isOpenCompletedNumStyle = false;
        pictureStyle.isOpenCheckNumStyle = true;
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 已选数量圆点背景样式
        pictureStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;

        // 相册列表底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);

        // 原图按钮勾选样式
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);

        // 外部预览界面删除按钮样式
        pictureStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;

        //已选数量圆点背景样式
        pictureStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;

        //文件夹列表条目选中图标样式
        pictureStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;

        //相册标题 上下箭头
        pictureStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;

        //关闭按钮icon
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        //标题颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);

        //标题栏右侧文字颜色
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //标题栏右侧按钮背景
        pictureStyle.pictureRightDefaultBackgroundStyle = R.drawable.picture_send_button_default_bg;
        pictureStyle.pictureRightBackgroundStyle = R.drawable.picture_send_button_bg;

        // 微信 样式 处理
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        pictureStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;

        //预览界面文字颜色
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        //预览界面底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);

        //完成文字颜色
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);

        //导航栏颜色
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        cropStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                pictureStyle.isChangeStatusBarFontColor);
    }

    /**
     * Static accessors for the view fields. Each returns null until initView has run on that
     * activity.
     */
    public static TextView getAddrView(EditPersonalActivity activity) {
        return activity.addrView;
    }

    public static ImageView getAvatarView(EditPersonalActivity activity) {
        return activity.avatarView;
    }

    public static TextView getBirthdayView(EditPersonalActivity activity) {
        return activity.birthdayView;
    }

    public static TextView getSignView(EditPersonalActivity activity) {
        return activity.signView;
    }

    public static TextView getNameView(EditPersonalActivity activity) {
        return activity.nameView;
    }

    public static TextView getSexView(EditPersonalActivity activity) {
        return activity.sexView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_personal;
    }

    /**
     * Every later step reads userData, so the intent must carry the profile under the key
     * EditPersonalActivity. Without it, the first call on userData throws.
     */
    @Override
    public void initView() {
        themeResId = R.style.picture_WeChat_style;
        initPictureStyle();

        userData = (Me.DataBean) getIntent().getSerializableExtra("EditPersonalActivity");

        // The toolbar and title ids come from other modules' resource classes, so they must still
        // exist in activity_edit_personal or these lookups return null.
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        sexView = findViewById(R.id.tvSex);
        nameView = findViewById(R.id.tvName);
        signView = findViewById(R.id.tvSign);
        birthdayView = findViewById(R.id.tvBirthday);
        addrView = findViewById(R.id.tvAddr);
        avatarView = findViewById(R.id.imgAvatar);
        setupToolbar(toolbar, true, "");
        titleView.setText("编辑个人资料");
        //加载头像
        ImageLoader2.load(this, userData.getAvatar(), avatarView);
        //加载性别昵称等信息
        nameView.setText(userData.getName());
        // Sex, city and birthday fall back to an empty string when the profile has no value.
        sexView.setText(userData.getSex() == null ? "" : userData.getSex());
        addrView.setText(userData.getCity() == null ? "" : userData.getCity());
        birthdayView.setText(userData.getBirthday() == null ? "" : userData.getBirthday());
        signView.setText(userData.getSignature());

        // The show type is set on cityConfig before setConfig hands it over, and the picker is
        // initialised with this activity before it is configured.
        showType = JDCityConfig.ShowType.PRO_CITY_DIS;
        cityConfig.setShowType(showType);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        // A selection is submitted at once. onCancel does nothing, so the shown address stays as
        // it was.
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //提交选中的省市区
                if (province != null && city != null) {
                    // Only submits when both province and city are chosen. In this file, positions
                    // 1 to 3 carry name, sex and signature, and positions 5 to 8 carry the
                    // location. The last of these is the names joined by "-", e.g. A, B and C
                    // become "A-B-C", or "A-B" with no district.
                    ApiService.getInstance().updateUserInfo(
                            "",
                            "",
                            "",
                            "",
                            province.getId(),
                            city.getId(),
                            district == null ? "" : district.getId(),
                            province.getName() + "-" + city.getName() + (district == null ? "" : "-" + district.getName()),
                            "",
                            new DataCallback<BaseData<EditMe>>() {
                                // Shows the city text returned by the server rather than the names
                                // joined above, then sets RESULT_OK for the caller.
                                @Override
                                public void onSuccess(BaseData<EditMe> data) {
                                    addrView.setText(data.getData().getCity());
                                    setResult(RESULT_OK);
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    // A null or empty message falls back to a generic failure
                                    // text.
                                    ToastUtils2.show(EditPersonalActivity.this, TextUtils.isEmpty(message) ? "修改失败" : message);
                                }
                            });

                }
            }

            @Override
            public void onCancel() {

            }
        });

        //设置默认生日
        if (userData.getBirthday() != null && userData.getBirthday().split("-").length >= 3) {
            // Parses the first three "-" parts as year, month and day, and ignores any extra
            // parts. A non-numeric part makes Integer.parseInt throw. The month is reduced by one
            // because DatePickerDialog months run from 0 to 11.
            birthParts = userData.getBirthday().split("-");
            birthYear = Integer.parseInt(birthParts[0]);
            birthMonth = Integer.parseInt(birthParts[1]) - 1;
            birthDay = Integer.parseInt(birthParts[2]);
        } else {
            // A fixed fallback start date, used when there is no birthday or it has fewer than
            // three parts. The 11 is a zero-based month.
            birthYear = 1989;
            birthMonth = 11;
            birthDay = 25;
        }


        //选择性别
        sexView.setOnClickListener(v -> {
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .asBottomList("", new String[]{"男", "女", "取消"},
                            (position, text) -> {
                                // Position 2 is the third entry, the cancel label, so the list
                                // closes without sending a request.
                                if (position == 2) {
                                    return;
                                }
                                // The chosen label itself is sent in the sex slot, and
                                // SexUpdateCallback receives the response.
                                ApiService.getInstance().updateUserInfo("",
                                        text,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        new SexUpdateCallback(EditPersonalActivity.this));
                            }).show();
        });
        //修改名称
        nameView.setOnClickListener(v -> {
            // The input dialog opens with the current name from userData already filled in.
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .isRequestFocus(false)
                    .hasShadowBg(false)
                    .asInputConfirm("", "", userData.getName(), "1-10中英文字符",
                            text -> {
                                // An empty entry is dropped without a message.
                                if (text.equals("")) {
                                    return;
                                }

                                // length() counts UTF-16 code units, so 10 Chinese or Latin
                                // characters pass and 11 are rejected. A character outside the
                                // basic plane counts as two.
                                if (text.length() > 10) {
                                    ToastUtils.show(EditPersonalActivity.this, "不能超过10个中英文字符");
                                    return;
                                }

                                // The name goes in the first slot, and NameUpdateCallback handles
                                // the response.
                                ApiService.getInstance().updateUserInfo(text,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        new NameUpdateCallback(EditPersonalActivity.this));
                            }).show();
        });
        //修改签名
        signView.setOnClickListener(v -> {
            // The signature dialog opens with the current signature filled in.
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .hasShadowBg(false)
                    .isRequestFocus(false)
                    .asInputConfirm("", "", userData.getSignature(), "最多30中英文字符",
                            text -> {
                                if (text.equals("")) {
                                    return;
                                }

                                // The same rule with a limit of 30: a 31-character signature gets
                                // a toast and nothing is sent.
                                if (text.length() > 30) {
                                    ToastUtils.show(EditPersonalActivity.this, "不能超过30个中英文字符");
                                    return;
                                }

                                // The text goes in the third slot, and SignUpdateCallback handles
                                // the response.
                                ApiService.getInstance().updateUserInfo("",
                                        "",
                                        text,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        new SignUpdateCallback(EditPersonalActivity.this));
                            }).show();
        });
        //选择生日
        birthdayView.setOnClickListener(v -> {
            // Opens at birthYear, birthMonth and birthDay, and BirthdaySetListener receives the
            // picked date.
            new DatePickerDialog(EditPersonalActivity.this,
                    R.style.MyDatePickerDialogTheme,
                    new BirthdaySetListener(EditPersonalActivity.this),
                    birthYear,
                    birthMonth,
                    birthDay)
                    .show();
        });
        //打开选择器
        addrView.setOnClickListener(v -> cityPicker.showCityPicker());
        // Request code 188 must match the check in onActivityResult, or the picked image is
        // ignored.
        avatarView.setOnClickListener(v -> PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).forResult(188));

        //权限处理
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // If storage permission is already granted, the picker's cache files are cleared.
            // Otherwise permission is requested with request code 1, which
            // onRequestPermissionsResult handles.
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 选择头像后上传并更新头像
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for request code 188 is processed; cancelled picks and other
            // request codes fall through.
            if (requestCode != 188) return;
            // 图片选择结果回调
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used, and it is skipped when it is null or has no
            // path.
            LocalMedia localMedia = selectedMedia.get(0);
            if (localMedia != null && !TextUtils.isEmpty(localMedia.getPath())) {
                String uploadPath; //上传的文件路径
                // Picks the file to upload. A cropped but uncompressed image uses the crop path,
                // any compressed image uses the compressed path, and an untouched image uses the
                // original path. For example, an item with both cut and compressed true takes the
                // second branch.
                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    // 裁剪过
                    uploadPath = localMedia.getCutPath();
                    if (localMedia.isCut()) {
                        String cutInfo = "裁剪地址::" + localMedia.getCutPath();
                    }
                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    uploadPath = localMedia.getCompressPath();
                    if (localMedia.isCompressed()) {
                        String compressInfo = "压缩地址::" + localMedia.getCompressPath();
                        String sizeInfo = "压缩后文件大小::" + (new File(localMedia.getCompressPath()).length() / 1024) + "k";
                    }
                } else {
                    // 原图
                    uploadPath = localMedia.getPath();
                    String originalInfo = "原图地址::" + localMedia.getPath();
                }

                if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                    String androidQInfo = "Android Q特有地址::" + localMedia.getAndroidQToPath();
                }

                // The profile is only updated after this upload reports success.
                File file = new File(uploadPath);
                //异步请求上传图片
                ApiService.getInstance().uploadFile(file, new ApiCallback<UpImage>() {
                    @Override
                    public void onSuccess(UpImage data) {
                        // A true status carries the new image URL. The URL is shown at once and
                        // then saved in the last argument of updateUserInfo, while a false status
                        // shows the server message instead.
                        if (data.isStatus()) {
                            ImageLoader2.load(EditPersonalActivity.this.context, data.getData().getUrl(), avatarView);
                            // Saves the uploaded picture as the avatar; RESULT_OK lets the
                            // launching screen reload the profile.
                            ApiService.getInstance().updateUserInfo("", "", "", "", "", "", "", "",
                                    data.getData().getUrl(), new DataCallback<BaseData<EditMe>>() {
                                        @Override
                                        public void onSuccess(BaseData<EditMe> saved) {
                                            setResult(RESULT_OK);
                                        }

                                        @Override
                                        public void onFail(int code, String message) {
                                            ToastUtils2.show(EditPersonalActivity.this, TextUtils.isEmpty(message) ? "修改失败" : message);
                                        }
                                    });
                        }else {
                            ToastUtils2.show(EditPersonalActivity.this,data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failed upload shows the server message, or a generic upload-failed
                        // text when the message is empty.
                        ToastUtils2.show(EditPersonalActivity.this, TextUtils.isEmpty(message) ? "上传失败" : message);
                    }
                });

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage request from the end of initView. Each entry of
        // grantResults is checked on its own: a granted one clears the image cache and each denied
        // one shows a toast.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
