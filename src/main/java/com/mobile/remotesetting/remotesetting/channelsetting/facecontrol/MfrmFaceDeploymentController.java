/*
 * Collects a face picture and a person's details, then uploads them to a remote device as a face
 * deployment record. The picture comes from the camera or the gallery. It is copied to a fixed
 * deploy_pic.jpg, cropped to 480x640, turned upright from its EXIF tag, and checked to be between
 * 100 KB and 1 MB. Only then are its size and MD5 stored in the shared DeploymentInfo, next to the
 * values the view's selectors and text fields report. Submitting runs a chain: onSubmitClicked
 * opens an upload session, MainNotifyFun sends the file bytes once the start event arrives,
 * getProgressNum starts a progress task, and MessageNotify feeds each progress report to
 * updateProgressNum. That loop ends in stopUpload, which closes the session and, after a short
 * delay, clears the form and finishes the screen.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.AppUtils;
import com.mobile.remotesetting.remotesetting.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.util.UriToPathUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the view's delegate, so clicks and text edits from MfrmFaceDeploymentView
 * arrive here; onCreateFunc also registers it with BusinessController so device events reach
 * MainNotifyFun.
 */
public class MfrmFaceDeploymentController extends BaseController implements MfrmFaceDeploymentView.MfrmFaceDeploymentViewDelegate {

    private MfrmFaceDeploymentView faceDeploymentView;
    private Host host;
    /**
     * A value of 1 selects the domestic form and card lists; any other value hides nation and
     * native area and uses the foreign card lists. getBundleData defaults a missing key to 1, but
     * without any extras this field keeps 0.
     */
    private int IsChina;
    /**
     * Replaced by getBundleData and again by each library selector result, so positions returned
     * by the selector index into the list it sent back.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();

    private ARouterInterface aRouterInterface;
    private final int CAMERA_PERMISSION_REQUEST = 11;
    private Camera mCamera;
    /**
     * Points at deploy_pic.jpg in the face folder; the camera writes to it and the crop activity
     * reads and overwrites it.
     */
    private Uri photoUri = null;
    /**
     * Path of the final cropped picture; an empty value means no picture, which makes
     * onSubmitClicked refuse to submit.
     */
    private String photoPath = "";
    /**
     * Used both as the selector type and as its request code, so its result lands in the matching
     * case of onActivityResult.
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    private static int CHOOSE_TYPE = -1;

    //照相
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;
    /**
     * These request codes differ from the selector codes 100 to 500, so the single switch in
     * onActivityResult can tell every result apart.
     */
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;
    private static final int FACE_REQUEST_GALLERY = 4;

    private int index;
    /**
     * Each label list is paired with an id list of the same length; the position chosen in the
     * selector indexes both, so they must be loaded together.
     */
    private List<String> naionList = new ArrayList<>();      //民族列表
    private List<String> naionListNumber = new ArrayList<>();      //民族列表
    private List<String> cardList = new ArrayList<>();              //证件类型
    private List<String> cardListNumber = new ArrayList<>();              //证件类型
    private List<String> sexList = new ArrayList<>();      //性别列表
    private List<Integer> sexListNumber = new ArrayList<>();      //性别列表
    private List<String> countryList = new ArrayList<>();      //国家列表
    private List<String> countryListNumber = new ArrayList<>();      //国家列表

    /**
     * Accumulates every form value and is passed as is to sdkStartUploadFacePic;
     * clearDeploymentInfo resets it except the library id.
     */
    private DeploymentInfo deploymentInfo = new DeploymentInfo();
    /**
     * Upload session handle from sdkStartUploadFacePic, -1 when no session is open; sending and
     * stopping both use it.
     */
    private int uploadFacePicFd = -1;
    /**
     * Task id of the running progress query, -1 when none; MessageNotify drops messages from any
     * other task.
     */
    private long picProgressFd = -1;
    /**
     * True from a successful upload start until stopUpload; stopUpload and the offline event both
     * do nothing while it is false.
     */
    private boolean uploadding = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_deployment_controller);
        faceDeploymentView = (MfrmFaceDeploymentView) findViewById(R.id.mfrmFaceDeploymentView);
        faceDeploymentView.setDelegate(this);
        //省市县选择器
        mPicker.init(this);

        // Looks up the app-wide routing service, which supplies the device logon handle and the
        // face picture folder.
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // Without this registration MainNotifyFun would never see the upload start, failure or
        // offline events.
        BusinessController.getInstance().setMainNotifyListener(this);
        creatSexList();
        // Passes true, which hides nation and native area, when the form is not the domestic one.
        hideNationAndArea(IsChina != 1);
        // Starts with an empty card label and card type 0.
        faceDeploymentView.setCardText("",0);
        setFaceLibView();
    }

    /**
     * Fills the library chooser and preselects the first library's id, or -1 when the list is
     * empty.
     */
    private void setFaceLibView() {
        faceDeploymentView.initTypeList(faceLibraryInfoList);
        if (faceLibraryInfoList.size() > 0){
            deploymentInfo.setFaceLibId(faceLibraryInfoList.get(0).getLibId());
        }else {
            deploymentInfo.setFaceLibId(-1);
        }
    }

    /**
     * Builds three labels whose numeric codes equal their positions: 0 unknown, 1 male, 2 female.
     */
    private void creatSexList() {
        sexList.add(0, getResources().getString(R.string.face_target_sex_unknown));
        sexList.add(1, getResources().getString(R.string.face_target_sex_male));
        sexList.add(2, getResources().getString(R.string.face_target_sex_female));
        sexListNumber.add(0,0);
        sexListNumber.add(1,1);
        sexListNumber.add(2,2);
    }

    /**
     * Reads the host, the region flag and the library list from the launching intent; with no
     * extras nothing is changed.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        IsChina = bundle.getInt("IsChina", 1);
        faceLibraryInfoList = (List<FaceLibraryInfo>) bundle.getSerializable("FaceLibraryInfoList");
    }

    private void hideNationAndArea(boolean visibility) {
        faceDeploymentView.hideNationAndArea(visibility);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /*
     *点击清空图片
     */
    @Override
    public void onClickClearPhoto() {
        // Only the shown picture and path are cleared; deploymentInfo keeps the last stored size
        // and MD5.
        if (photoPath != "") {
            photoPath = "";
            faceDeploymentView.setImg(photoPath);
            faceDeploymentView.setVisibility(false);
        }
    }

    /**
     * Opens the shared selector screen with the chosen list. The type code doubles as the request
     * code, so the picked position returns to the case for that code in onActivityResult.
     */
    @Override
    public void onClickType(int choose_type) {
        Intent intent = new Intent();
        intent.setClass(this, MdlgChannelSettingCommon.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SelectType",choose_type);
        bundle.putSerializable("Host",host);
        if (choose_type == TYPE_FACE_CHOOSE){
            bundle.putSerializable("LibraryList", (Serializable) faceLibraryInfoList);
        }else if (choose_type == 200){
            // Label and id arrays load together so a selector position maps to the right nation
            // id.
            naionList = Arrays.asList(getResources().getStringArray(R.array.nation_list));
            naionListNumber = Arrays.asList(getResources().getStringArray(R.array.nation_list_id));
            bundle.putSerializable("NotionList", (Serializable) naionList);
        }else if (choose_type == 300){
            // The foreign card arrays replace the domestic ones whenever the form is not the
            // domestic one.
            if (IsChina != 1) {
                cardList = Arrays.asList(getResources().getStringArray(R.array.card_list_foreign));
                cardListNumber = Arrays.asList(getResources().getStringArray(R.array.card_list_id_foreign));
            }else {
                cardList = Arrays.asList(getResources().getStringArray(R.array.card_list));
                cardListNumber = Arrays.asList(getResources().getStringArray(R.array.card_list_id));
            }
            bundle.putSerializable("CardList", (Serializable) cardList);
        }else if (choose_type == 400){
            // The sex lists are built once in onCreateFunc, unlike the others, which load on each
            // click.
            bundle.putSerializable("SexList", (Serializable) sexList);
        }else if (choose_type == 500){
            countryList = Arrays.asList(getResources().getStringArray(R.array.country_list));
            countryListNumber = Arrays.asList(getResources().getStringArray(R.array.country_id));
            bundle.putSerializable("CountryList", (Serializable) countryList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, choose_type);
    }

    /**
     * 选择籍贯弹窗
     */
    @Override
    public void onClickArea() {
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // Shows only province and city levels, so no district is chosen.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);

        //监听选择点
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                faceDeploymentView.setAreaText(province.getName() + " " + city.getName());
                // The city id is read as hexadecimal and stored as decimal, e.g. "1A" becomes "26"
                // and then 26. A non-hex id makes BigInteger throw NumberFormatException, and a
                // result beyond int range makes Integer.valueOf throw.
                String strNativeId = new BigInteger(city.getId(), 16).toString(10);
                deploymentInfo.setTargetNativeId(Integer.valueOf(strNativeId));
            }

            @Override
            public void onCancel() {

            }
        });

        //显示
        cityPicker.showCityPicker();
    }

    /**
     * Checks the picture and the device connection, then opens an upload session; the bytes are
     * sent later, when the start-success event reaches MainNotifyFun.
     */
    @Override
    public void onSubmitClicked() {
        if (photoPath.equals("")){
            T.showShort(this,R.string.face_input_deployment_target_pic);
            return;
        }
        // Copies the birth date text into deploymentInfo before it is validated and sent.
        getBorthTime();
        if (host != null && host.getStrId() != null){
            // A logon handle of -1 means the device is not logged on, so no session is opened.
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1){
                T.showShort(this,this.getResources().getString(R.string.device_had_offline));
                return;
            }

            // Returns -1 both when the required fields are missing and when the SDK call fails.
            uploadFacePicFd = sdkStartUploadFacePic(fd);
            if (uploadFacePicFd == -1){
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                // Does nothing unless an earlier upload is still marked active, since uploadding
                // is set only after a successful start.
                stopUpload();
            }else {
                uploadding = true;
            }
        }else {
            T.showShort(this,this.getResources().getString(R.string.device_had_offline));
        }
    }

    /**
     * Requires a non-empty target name and MD5; the MD5 is set only after a crop that passes the
     * size checks. Optional text fields left null are turned into empty strings before the SDK
     * call, and the file name is fixed to match the stored picture.
     */
    private int sdkStartUploadFacePic(int fd){
        if (deploymentInfo.getTargetName() != null && !"".equals(deploymentInfo.getTargetName()) && deploymentInfo.getcFileMD5() != null && !"".equals(deploymentInfo.getcFileMD5())){
            if (deploymentInfo.getCardNum() == null || "".equals(deploymentInfo.getCardNum())){
                deploymentInfo.setCardNum("");
            }
            if (deploymentInfo.getTargetBirthDate() == null || "".equals(deploymentInfo.getTargetBirthDate())){
                deploymentInfo.setTargetBirthDate("");
            }
            if (deploymentInfo.getCompany() == null || "".equals(deploymentInfo.getCompany())){
                deploymentInfo.setCompany("");
            }
            if (deploymentInfo.getAddress() == null || "".equals(deploymentInfo.getAddress())){
                deploymentInfo.setAddress("");
            }
            deploymentInfo.setFileName("deploy_pic.jpg");
            return BusinessController.getInstance().sdkStartUploadFacePic(fd,deploymentInfo,null);
        }else {
            return -1;
        }
    }
    //选择图片外部方法
    @Override
    public void showGetPicDialog(int index, int choose_type) {
        CHOOSE_TYPE = choose_type;
        View vDialog = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The window is configured after show(), and its content is replaced with the custom
        // layout.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(vDialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView Txt_SelectSystemCamera = (TextView) vDialog.findViewById(R.id.txt_take_picture);
        TextView Txt_SelectSystemFile = (TextView) vDialog.findViewById(R.id.txt_select_picture);
        LinearLayout ll_Cancel = (LinearLayout) vDialog.findViewById(R.id.ll_cancel);
        //响应事件
        Txt_SelectSystemCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera flow before closing the sheet; its result returns under
                // ACTIVITY_REQUEST_CODE_CAMERA.
                selectPicFromSystemCamera();
                dialog.dismiss();
            }
        });

        Txt_SelectSystemFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                dialog.dismiss();
            }
        });

        ll_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Overwrites the birth date only with non-empty text, so clearing the field keeps the
     * previously stored date.
     */
    public void getBorthTime() {
        if (faceDeploymentView.getDeploymentBirthText() != null && !"".equals(faceDeploymentView.getDeploymentBirthText())) {
            deploymentInfo.setTargetBirthDate(faceDeploymentView.getDeploymentBirthText());
        }
    }

    /**
     * Each update method stores only non-empty text; clearing a field afterwards leaves the old
     * value in deploymentInfo.
     */
    @Override
    public void updateName(String s) {
        if (s != null && !"".equals(s)){
            deploymentInfo.setTargetName(s);
        }
    }

    @Override
    public void updateCardId(String s) {
        if (s != null && !"".equals(s)){
            deploymentInfo.setCardNum(s);
        }
    }
    @Override
    public void updateAddress(String s) {
        if (s != null && !"".equals(s)){
            deploymentInfo.setAddress(s);
        }
    }

    @Override
    public void updateCompany(String s) {
        if (s != null && !"".equals(s)){
            deploymentInfo.setCompany(s);
        }
    }

    /**
     * 调用系统图库
     */
    private void selectPicFromSystemFile() {
        // The picked image returns under FACE_REQUEST_GALLERY as a URI in the result intent.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    /**
     * 调用系统照相机
     */
    @SuppressLint("NewApi")
    private void selectPicFromSystemCamera() {
        // Releases any camera this activity holds before cameraIsCanUse tries to open one.
        releaseCamera();
        // When the permission must still be requested, this call ends without opening the camera.
        if (requestCameraPermission()){
            if (!cameraIsCanUse()) {
                T.showShort(this,R.string.can_not_take_photo);
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
            File out = new File(getPhotopath(index));
            if (Build.VERSION.SDK_INT >= 24) {// android 7.0 以上
                photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this)+".FileProvider", out);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(out);
            }
            // The camera app writes the full picture to deploy_pic.jpg rather than returning a
            // thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Always returns the same file, so each new picture overwrites the last. The name is appended
     * without a separator, so the folder path must already end with one. mkdirs makes sure the
     * folder exists first.
     */
    public static String getPhotopath(int index) {
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        String strFaceFilePath = arouterInterface.getFaceFilePath();
        File faceFilePath = new File(strFaceFilePath);
        faceFilePath.mkdirs();
        String file_name = "deploy_pic.jpg";
        String strFile = strFaceFilePath + file_name;
        return strFile;
    }

    /**
     * 申请相机权限
     */

    private boolean requestCameraPermission() {
        // Runtime permission checks apply only above API 22; older versions grant at install time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 判断摄像头能不能用
     */
    @SuppressLint("NewApi")
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 剪裁图片
     */
    private void doCropPhoto(Uri photoUri, int ACTIVITY_REQUEST_CODE) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Android 7.0 增加权限的读写
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(photoUri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);// 设置是否保持长宽比
        intent.putExtra("scaleUpIfNeeded", true);//去黑边
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 480);//裁切宽度
        intent.putExtra("outputY", 640);//裁切高度
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("output", photoUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and crop results may carry no intent because their output goes to a file; every
        // other request needs the result data.
        if (data == null && requestCode != ACTIVITY_REQUEST_CODE_CAMERA && requestCode != ACTIVITY_REQUEST_CODE_CROP) {
            L.e("data == null");
            return;
        }
        switch (requestCode) {
            case FACE_REQUEST_GALLERY:
                if (resultCode == RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                // Resolves the gallery URI to a file path, then copies that file into the face
                // folder as deploy_pic.jpg, so the crop works on the app's own copy.
                photoPath = UriToPathUtil.getImageAbsolutePath(this,data.getData());

                //1、获取所选图片的File
                File filePathGalley = new File(photoPath);
                //获取Face存储的文件夹
                ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                String strFaceFilePath = arouterInterface.getFaceFilePath();
                //2、将路径photoPath中的文件copy到Face文件夹
                FileUtils.saveFile(FileUtils.readFile(filePathGalley), strFaceFilePath, "deploy_pic.jpg");
                //3、从Face文件夹取出图片进行裁剪
                File file = new File(getPhotopath(index));

                //判断是否为7.0手机系统
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                break;
            case ACTIVITY_REQUEST_CODE_CAMERA:
                // A cancelled capture returns without starting a crop.
                if (resultCode == RESULT_OK) {
                    File outPutImage = new File(getPhotopath(index));
                    if (Build.VERSION.SDK_INT >= 24) {// android 7.0 以上
                        photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", outPutImage);
                    } else {
                        photoUri = Uri.fromFile(outPutImage);
                    }
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }

                }
                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                if (photoUri != null) {
                    // On API 24 and above photoUri is a content URI, so the known file path is
                    // used rather than resolving the URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoPath = getPhotopath(index);
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this,photoUri);
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_4444 uses half the memory of the default ARGB_8888 while decoding; the
                    // picture is recompressed as JPEG anyway.
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888
                    boolean isFileExists = FileUtils.isFileExists(photoPath);
                    // The EXIF angle is read before the file is rewritten, so the bitmap is
                    // rotated upright and saved in place of the cropped file.
                    int degree = readPictureDegree(photoPath);
                    Bitmap bitmap = rotateBitmap(degree, BitmapFactory.decodeFile(photoPath, options));
                    if (isFileExists) {
                        FileUtils.deleteFiles(photoPath);
                        saveBitmapFile(bitmap, photoPath);
                    }
                    if (FileUtils.isFileExists(photoPath)) {
                        faceDeploymentView.setImg(photoPath);
                        File cropFile = new File(photoPath);
                        byte[] buffer = FileUtils.readFile(cropFile);
                        // Size limits apply to the rewritten JPEG, not the original picture.
                        if (buffer != null) {
                            deploymentInfo.setFileSize(-1);
                            deploymentInfo.setcFileMD5("");
                            // Pictures over 1 MB (1048576 bytes) are rejected. Size and MD5 are
                            // cleared first, so submit fails in sdkStartUploadFacePic.
                            if (buffer.length > (1024 * 1024)) {
                                faceDeploymentView.setVisibility(false);
                                T.showShort(this,R.string.face_input_pic_1024);
                                return;
                            }

                            // Files under 100 KB (102400 bytes) are rejected the same way; e.g. a
                            // 512000-byte file passes, and its size and MD5 are stored.
                            if (buffer.length < (1024 * 100)) {
                                faceDeploymentView.setVisibility(false);
                                T.showShort(this,R.string.face_input_pic_100);
                                return;
                            }

                            deploymentInfo.setFileSize(buffer.length);
                            // The MD5 stored here is what lets sdkStartUploadFacePic accept the
                            // submission.
                            deploymentInfo.setcFileMD5(FileUtils.getFileMD5(cropFile));
                        }
                    } else {
                        faceDeploymentView.setVisibility(false);
                    }
                }
                break;
            // The library selector returns the chosen position together with its possibly updated
            // list, which replaces the local one.
            case TYPE_FACE_CHOOSE:
                int libraryPositon = data.getIntExtra("position", 0);
                faceLibraryInfoList = (List<FaceLibraryInfo>) data.getSerializableExtra("FaceLibraryInfoList");
                faceDeploymentView.setLibraryText(faceLibraryInfoList.get(libraryPositon).getLibName());
                deploymentInfo.setFaceLibId(faceLibraryInfoList.get(libraryPositon).getLibId());
                break;
            case 200:
                int nationPosition = data.getIntExtra("position", 0);
                // Position 0 shows an empty label but still stores the id found at position 0.
                faceDeploymentView.setNationText(nationPosition == 0 ? "" : naionList.get(nationPosition));
                deploymentInfo.setTargetNation(Integer.valueOf(naionListNumber.get(nationPosition)));
                break;
            case 300:
                int cardPosition = data.getIntExtra("position", 0);
                faceDeploymentView.setCardText(cardPosition == 0 ? "" : cardList.get(cardPosition),Integer.valueOf(cardListNumber.get(cardPosition)));
                deploymentInfo.setCardType(Integer.valueOf(cardListNumber.get(cardPosition)));
                break;
            case 400:
                int sexPosition = data.getIntExtra("position", 0);
                faceDeploymentView.setSexText(sexPosition == 0 ? "" : sexList.get(sexPosition));
                deploymentInfo.setSex(sexListNumber.get(sexPosition));
                break;
            case 500:
                int countryPosition = data.getIntExtra("position", 0);
                faceDeploymentView.setCountyText(countryPosition == 0 ? "" : countryList.get(countryPosition));
                deploymentInfo.setCountryId(Integer.valueOf(countryListNumber.get(countryPosition)));
                break;

            default:
                break;
        }

    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            L.e("readPictureDegree : orientation = " + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle  被旋转角度
     * @param bitmap 图片对象
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG. Errors are only printed and the file is returned
     * anyway, so the caller checks that it exists.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Reads the whole cropped picture and sends it in one call; a return of 0 starts the progress
     * polling.
     */
    private void startUploadFile() {
        byte[] buffer = FileUtils.readFile(new File(photoPath));
        if (buffer != null) {
            int ret = BusinessController.getInstance().sdkUploadFacePicSend(uploadFacePicFd, buffer, buffer.length);
            if (ret == 0){
                getProgressNum();
            }
        } else {
            T.showShort(this,this.getResources().getString(R.string.face_upload_error));
            stopUpload();
        }
    }

    /*
     * 停止上传并清空界面
     */
    private void stopUpload(){
        if (!uploadding){
            return;
        }
        BusinessController.getInstance().sdkStopUploadFacePic(uploadFacePicFd);
        uploadFacePicFd = -1;
        uploadding = false;
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭等待页面，清空页面数据
                        if (faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()){
                            faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                            faceDeploymentView.clearDeploymentInfo();
                            clearDeploymentInfo();
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Resets every upload field to empty or zero; the selected library id is kept.
     */
    private void clearDeploymentInfo(){
        deploymentInfo.setFileSize(-1);
        deploymentInfo.setFileName("");
        deploymentInfo.setCardNum("");
        deploymentInfo.setCardType(0);
        deploymentInfo.setcFileMD5("");
        deploymentInfo.setChannel(0);
        deploymentInfo.setSex(0);
        deploymentInfo.setTargetBirthDate("");
        deploymentInfo.setTargetName("");
        deploymentInfo.setTargetNation(0);
        deploymentInfo.setTargetNativeId(0);
        deploymentInfo.setAddress("");
        deploymentInfo.setCompany("");
        deploymentInfo.setCountryId(0);
    }

    CityPickerView mPicker=new CityPickerView();

    /**
     * Shows the reported percentage. Below 100 it starts another progress query, so progress is
     * polled one request at a time. For example, 40 updates the bar and queries again, while 100
     * stops the session, which finishes the screen because the bar is visible.
     */
    private void updateProgressNum(int num){
        faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(num);
        if (num >= 100){
            stopUpload();
            T.showShort(this,this.getResources().getString(R.string.face_upload_success));
        }else {
            getProgressNum();
        }
    }

    /**
     * Uses a fresh logon handle for each query, which fails when the device has gone offline. Any
     * earlier progress task is stopped first, so only the newest task id is accepted in
     * MessageNotify. The progress bar is shown on the first query.
     */
    private void getProgressNum() {
        if (host != null && host.getStrId() != null){
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1){
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                stopUpload();
                return;
            }
            if (picProgressFd != -1){
                BusinessController.getInstance().stopTaskEx(picProgressFd);
                picProgressFd = -1;
            }
            if (!faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()){
                faceDeploymentView.faceDeploymentCircleProgressBarView.showProgressBar();
            }
            picProgressFd = BusinessController.getInstance().sdkGetUploadfacePicProgress(fd, 0, messageCallBack);
            if (picProgressFd == -1){
                L.e("progressFd == -1");
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                stopUpload();
                return;
            }
            // A non-zero start result means the task did not run, so the upload is abandoned.
            long i = BusinessController.getInstance().startTask(picProgressFd);
            if (i != 0){
                L.e("progressFd startTask failed");
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                stopUpload();
            }
        }else {
            T.showShort(this,this.getResources().getString(R.string.face_upload_error));
            stopUpload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a progress task that is still running, so it stops reporting once the screen is
        // gone.
        if (picProgressFd != -1){
            BusinessController.getInstance().stopTask(picProgressFd);
            picProgressFd = -1;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int id, String buf, int len, Object object) {
        switch (id){
            case 99: //设备不支持
                L.e("CLIENT_EVENT_DO_NOT_SUPPORT");
                break;
            case 5:  //设备离线
                // An offline event counts only when it is for this host's current logon handle and
                // an upload is active.
                if ((host == null || host.getStrId() == null) || (aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType()) != fd) || !uploadding){
                    return;
                }
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                stopUpload();
                break;
            case 69: //开始上传成功
                // A buf of -6 is reported with the connections-full message and ends the session
                // instead of sending data.
                if (buf != null){
                    if (Integer.valueOf(buf) == -6){
                        T.showShort(this,this.getResources().getString(R.string.device_remoteplay_connect_full));
                        stopUpload();
                        return;
                    }
                }
                // 发送图片数据
                startUploadFile();
                break;
            case 70: //开始上传失败
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                stopUpload();
                break;
            // Completion and the final failure event show a message only; the session ends through
            // the progress loop or other failure paths.
            case 71: //上传完成
                T.showShort(this,this.getResources().getString(R.string.face_upload_success));
                break;
            case 72:
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only the current progress task. The expected shape is
     * {"ret":0,"content":{"iResult":0 or 1,"iProgress":n}}; e.g. iResult 0 and iProgress 35 moves
     * the bar to 35. Any other shape, a non-zero ret or bad JSON stops the upload with an error
     * message.
     */
    @Override
    public void MessageNotify(long lTaskID, String jsonData, int msgId, int arg2) {

        try{
            if (lTaskID != picProgressFd){
                return;
            }
            if (jsonData == null || "".equals(jsonData)){
                L.e("MessageNotify buf == null");
                // The bar is hidden before stopUpload, so its delayed step finds it hidden and
                // leaves the screen open.
                faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                stopUpload();
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("ret")){
                int ret = jsonObject.optInt("ret");
                if (ret == 0){
                    JSONObject contentJson = jsonObject.getJSONObject("content");
                    if (contentJson.has("iResult") && contentJson.has("iProgress")){
                        int iResult = contentJson.optInt("iResult");
                        if (iResult == 0 || iResult == 1){
                            int iProgress = contentJson.optInt("iProgress");
                            updateProgressNum(iProgress);
                        }else {
                            stopUpload();
                            T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                        }
                    }else {
                        stopUpload();
                        T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                    }
                }else {
                    stopUpload();
                    T.showShort(this,this.getResources().getString(R.string.face_upload_error));
                }
            }else {
                stopUpload();
                T.showShort(this,this.getResources().getString(R.string.face_upload_error));
            }
        }catch (JSONException e){
            L.e("JsonIOException");
            stopUpload();
            T.showShort(this,getResources().getString(R.string.face_upload_error));
        }
    }
}
