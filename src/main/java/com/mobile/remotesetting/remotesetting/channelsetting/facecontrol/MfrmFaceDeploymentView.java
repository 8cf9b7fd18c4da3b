/*
 * A form view for entering a person's face-deployment details: a photo, text fields edited through
 * a pop-up dialog, a birth-date picker, and pickers run by a delegate. Clicks arrive in
 * onClickListener and are routed by view ID. Free-text fields open showDialog, which checks the
 * input and writes it back through updateNameOrCardIdData. That method also reports the value to
 * the delegate. Picker fields only report a numeric code through onClickType, and the host writes
 * the choice back with setters such as setCardText or setNationText. The photo state (isTakeGet
 * and the clear icon) is switched by setImg and setVisibility.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsUploadProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.CommonUtil;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.IdcardUtils;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.RsTimeSelectorByFileManager;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 布控的页面
 */
public class MfrmFaceDeploymentView extends BaseView implements TouchImageView.TouchImageViewDelegate {
    /**
     * Pattern shared by the birth text's initial value and the upper end of the birth picker's
     * range, so both yield strings such as four-digit year, dash, month, dash, day.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public RsUploadProgressBarView faceDeploymentCircleProgressBarView;
    private LinearLayout deploymentControlSubmitLl;
    private ImageView back;
    private ImageView deploymentImg;
    private TextView deploymentTypeText;
    private RelativeLayout deploymentTypeRl;
    private TextView deploymentNameText;
    private TextView deploymentCardIdText;
    private TextView deploymentBirthText;
    private TextView deploymentWombText;
    private TextView deploymentEthnicText;
    private ImageView closePhotoImg;
    private ImageView deploymentImg_add;
    /**
     * Last type code passed to setCardText. Zero leaves the card-ID field locked, and 2 makes the
     * ID dialog require IdcardUtils.validateCard to pass before it accepts a value.
     */
    private int cardType;
    /**
     * Request code passed with -1 to showGetPicDialog when the empty photo slot is tapped.
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    /**
     * True once setImg has run; while true, tapping the photo does not open the picture dialog.
     * Only setVisibility(false) resets it.
     */
    private boolean isTakeGet = false;
    private int selectSex = 0;
    /**
     * Set by setImg to the path passed in, and blanked by clearDeploymentInfo.
     */
    private String targetPicPath;
    private RelativeLayout backgroundRl;
    private TouchImageView bgImg;
    private TextView txtSexSelect;
    private TextView deploymentCaseNumText;
    private TextView txtCompany;
    private TextView txtAddress;

    private RelativeLayout rl_nations;
    private RelativeLayout rl_area;
    private View line_nations;
    private View line_area;
    private TextView titleText;
    private TextView sureText, cancleText;
    private TextView countyText;


    public MfrmFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout to the view itself, so the later
        // bare findViewById calls and view.findViewById calls search the same tree.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_deployment_view, this);
    }

    @Override
    protected void initViews() {
        back = (ImageView) view.findViewById(R.id.img_back);
        deploymentImg = (ImageView) view.findViewById(R.id.deploymentImg);
        deploymentTypeText = (TextView) view.findViewById(R.id.deploymentTypeText);
        deploymentNameText = (TextView) view.findViewById(R.id.deploymentNameText);
        deploymentCardIdText = (TextView) view.findViewById(R.id.deploymentCardIdText);
        deploymentBirthText = (TextView) view.findViewById(R.id.deploymentBirthText);
        deploymentWombText = (TextView) view.findViewById(R.id.deploymentWombText);
        deploymentEthnicText = (TextView) view.findViewById(R.id.deploymentEthnicText);
        txtSexSelect = (TextView) view.findViewById(R.id.txt_sex_select);
        deploymentCaseNumText = (TextView) view.findViewById(R.id.edit_case_num);
        closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        deploymentImg_add = (ImageView) findViewById(R.id.deploymentImg_add);
        backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
        bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);
        // Gives the full-screen photo overlay a black backdrop; setImgBackground only toggles its
        // visibility.
        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));
        rl_nations = (RelativeLayout) findViewById(R.id.rl_nations);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        line_nations = findViewById(R.id.line_nations);
        line_area = findViewById(R.id.line_area);
        txtCompany = (TextView) findViewById(R.id.txt_company);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        countyText = (TextView) findViewById(R.id.countyText);
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        // Birth picker range runs from the fixed start string up to today's date in FORMAT_DATE.
        // The first argument is passed as null.
        timeSelector = new RsTimeSelectorByFileManager(context,
                null, "1980-01-01 00:00",
                CommonUtil.format(ca.getTimeInMillis(),FORMAT_DATE));
        // Birth text starts as today's date, so getDeploymentBirthText returns a date even if the
        // user never opens the picker.
        deploymentBirthText.setText(getCurrentTime());
        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);
        faceDeploymentCircleProgressBarView = (RsUploadProgressBarView) view
                .findViewById(R.id.faceDeploymentCircleProgressBarView);
    }

    // 得到年月日
    private String getCurrentTime() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        return sdf.format(ca.getTime());
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        deploymentImg.setOnClickListener(this);
        deploymentTypeText.setOnClickListener(this);
        deploymentBirthText.setOnClickListener(this);
        deploymentControlSubmitLl.setOnClickListener(this);
        deploymentEthnicText.setOnClickListener(this);
        txtSexSelect.setOnClickListener(this);
        deploymentWombText.setOnClickListener(this);
        deploymentCaseNumText.setOnClickListener(this);
        closePhotoImg.setOnClickListener(this);
        bgImg.setOnClickListener(this);

        // Registers this view for TouchImageView callbacks; onClickSingle is the implemented hook
        // and does nothing.
        bgImg.setDelegate(this);
        deploymentNameText.setOnClickListener(this);
        deploymentCardIdText.setOnClickListener(this);

        txtCompany.setOnClickListener(this);
        txtAddress.setOnClickListener(this);

        countyText.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        // Every delegate call below is skipped when the BaseView delegate does not implement
        // MfrmFaceDeploymentViewDelegate. The local edits (dialogs, birth picker, toasts) still
        // work in that case.
        MfrmFaceDeploymentViewDelegate myDelegate = null;
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            myDelegate = (MfrmFaceDeploymentViewDelegate) delegate;
        }
        int id = v.getId();
        if (id == R.id.img_back) {
            if (myDelegate != null) {
                myDelegate.onClickBack();
            }
        } else if (id == R.id.img_photo_clear) {
            if (myDelegate != null) {
                myDelegate.onClickClearPhoto();
            }
        } else if (id == R.id.deploymentImg) {
            // Once a photo is set, tapping it does nothing; the photo must first be cleared so
            // that setVisibility(false) resets isTakeGet.
            if (!isTakeGet) {
                if (myDelegate != null) {
                    myDelegate.showGetPicDialog(-1, TYPE_FACE_CHOOSE);
                }
            }
        } else if (id == R.id.deploymentNameText) {
            showDialog(10);
        } else if (id == R.id.deploymentCardIdText) {
            // The ID dialog opens only after setCardText has received a non-zero type; otherwise a
            // toast asks for the type first.
            if (idCanInput) {
                showDialog(20);
            } else {
                T.showShort(context, R.string.face_input_cartype_can_not_null);
            }
        } else if (id == R.id.deploymentTypeText) {
            if (myDelegate != null) {
                // Picker fields send fixed codes to the delegate: 100 for this field, 200 for the
                // ethnic field, 300 for the case-number field, 400 for sex and 500 for county. The
                // delegate later writes the chosen text back through the matching setter.
                myDelegate.onClickType(100);
            }
        } else if (id == R.id.deploymentEthnicText) {
            if (myDelegate != null) {
                myDelegate.onClickType(200);
            }
        } else if (id == R.id.edit_case_num) {
            if (myDelegate != null) {
                myDelegate.onClickType(300);
            }
        } else if (id == R.id.deploymentWombText) {
            if (myDelegate != null) {
                myDelegate.onClickArea();
            }
        } else if (id == R.id.txt_sex_select) {
            if (myDelegate != null) {
                myDelegate.onClickType(400);
            }
        } else if (id == R.id.deploymentBirthText) {
            showBirthSelectView();
        } else if (id == R.id.rl_deploymentControlSubmit) {
            // Submission is refused when the trimmed name is empty or is the literal text "null";
            // no other field is checked here.
            if (("null").equals(deploymentNameText.getText().toString().trim()) ||
                    ("").equals(deploymentNameText.getText().toString().trim())) {
                T.showShort(context, R.string.face_input_deployment_target_name_not_be_null);
                return;
            }
            if (myDelegate != null) {
                myDelegate.onSubmitClicked();
            }
        } else if (id == R.id.countyText) {
            if (myDelegate != null) {
                myDelegate.onClickType(500);
            }
        } else if (id == R.id.txt_address) {//地址
            showDialog(30);
        } else if (id == R.id.txt_company) {//公司
            showDialog(40);
        }

    }

    private Dialog dialog;
    private EditText inputText;

    /**
     * Builds a new text-entry dialog on each call, for type 10 (name), 20 (card ID), 30 (address)
     * or 40 (company). It stores the dialog and its EditText in fields that the button listeners
     * read.
     */
    private void showDialog(final int type) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);

        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        if (type == 10) {
            titleText.setText(context.getResources().getString(R.string.face_target_name_input));
        } else if (type == 20) {
            titleText.setText(context.getResources().getString(R.string.face_target_id_input));
        } else if (type == 30) {
            titleText.setText(context.getResources().getString(R.string.face_target_address_input));
        } else if (type == 40) {
            titleText.setText(context.getResources().getString(R.string.face_target_company_input));
        }
        // Fixes the title to 286 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        layoutParams.width = width;
        titleText.setLayoutParams(layoutParams);

        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // Pre-fills the box with the field's current text. Because filters are attached only
        // afterwards, the pre-filled text is not filtered and its length equals the source length,
        // so the cursor lands at the end.
        if (type == 10 && deploymentNameText != null) {
            inputText.setText(deploymentNameText.getText());
            if (inputText.getText().toString().length() >= deploymentNameText.getText().toString().length()) {
                inputText.setSelection(deploymentNameText.getText().toString()
                        .length());
            } else {
                if (deploymentNameText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentNameText.getText().toString()
                            .length() - 1);
                } else {
                    inputText.setSelection(deploymentNameText.getText().toString()
                            .length());
                }

            }
        } else if (type == 20 && deploymentCardIdText != null) {
            inputText.setText(deploymentCardIdText.getText());
            if (inputText.getText().toString().length() >= deploymentCardIdText.getText().toString().length()) {
                inputText.setSelection(deploymentCardIdText.getText().toString()
                        .length());
            } else {
                if (deploymentCardIdText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentCardIdText.getText().toString()
                            .length() - 1);
                } else {
                    inputText.setSelection(deploymentCardIdText.getText().toString()
                            .length());
                }

            }
        } else if (type == 30 && txtAddress != null) {
            inputText.setText(txtAddress.getText());
            if (inputText.getText().toString().length() >= txtAddress.getText().toString().length()) {
                inputText.setSelection(txtAddress.getText().toString()
                        .length());
            } else {
                if (txtAddress.getText().toString().length() > 0) {
                    inputText.setSelection(txtAddress.getText().toString()
                            .length() - 1);
                } else {
                    inputText.setSelection(txtAddress.getText().toString()
                            .length());
                }
            }
        } else if (type == 40 && txtCompany != null) {
            inputText.setText(txtCompany.getText());
            if (inputText.getText().toString().length() >= txtCompany.getText().toString().length()) {
                inputText.setSelection(txtCompany.getText().toString()
                        .length());
            } else {
                if (txtCompany.getText().toString().length() > 0) {
                    inputText.setSelection(txtCompany.getText().toString()
                            .length() - 1);
                } else {
                    inputText.setSelection(txtCompany.getText().toString()
                            .length());
                }
            }
        }

        //checkName
        InputFilter _inputFilter = new InputFilter() {
            // Runs on every typed or pasted chunk. Returning an empty string drops the whole
            // chunk, and returning null keeps it as typed.
            @Override
            public CharSequence filter(CharSequence source, int arg1, int arg2,
                                       Spanned arg3, int arg4, int arg5) {
                // A chunk is rejected if StrFilter matches it, if the emoji check matches it, or
                // if it fails checkName. All three checks must pass for the text to be kept.
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                if (!CheckInput.checkName(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the layout declared on this EditText. The watcher that
        // follows is given a limit of 60.
        inputText.setFilters(new InputFilter[]{_inputFilter});
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText,
                60));

        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(
                R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirmation trims the text and shows an error toast if it is empty or fails
                // CheckSpecAsc. On error the dialog stays open so the user can correct the text.
                String editStr = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(editStr) || !CheckInput.CheckSpecAsc(editStr)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                } else {
                    // Only card type 2 runs the ID-card check. For example, with cardType 2 an
                    // invalid number keeps the dialog open with a toast, while with cardType 1 the
                    // same text is accepted as is.
                    if (type == 20 && cardType == 2) {
                        if (IdcardUtils.validateCard(editStr)) {
                            updateNameOrCardIdData(type, editStr.trim());
                            dialog.dismiss();
                        } else {
                            T.showShort(context, R.string.please_input_ture_card_id);
                        }
                    } else {
                        updateNameOrCardIdData(type, editStr.trim());
                        dialog.dismiss();
                    }
                }
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(
                R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes the accepted text into the matching field for codes 10, 20, 30 and 40, then passes it
     * to the matching delegate method. Any other code changes nothing.
     */
    private void updateNameOrCardIdData(int type, String name) {
        if (type == 10) {
            deploymentNameText.setText(name);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateName(name);
            }
        } else if (type == 20) {
            deploymentCardIdText.setText(name);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(name);
            }
        } else if (type == 30) {
            txtAddress.setText(name);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(name);
            }
        } else if (type == 40) {
            txtCompany.setText(name);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(name);
            }
        }
    }

    public void setAreaText(String str) {
        deploymentWombText.setText(str);
    }

    public void setLibraryText(String str) {
        deploymentTypeText.setText(str);
    }

    public void setNationText(String str) {
        deploymentEthnicText.setText(str);
    }

    /**
     * Shows the chosen card-type text. When the type differs from the stored one, the entered ID
     * is blanked so it cannot be kept under the wrong type; for example, going from 2 to 1 clears
     * the ID and stores 1.
     */
    public void setCardText(String str, int type) {
        deploymentCaseNumText.setText(str);
        if (cardType != type) {
            deploymentCardIdText.setText("");
            cardType = type;
        }
        // Type 0 locks the ID dialog and any other value unlocks it. This runs even when the type
        // is unchanged, which lets the same type re-enable input after clearDeploymentInfo.
        if (cardType == 0) {
            idCanInput = false;
        } else {
            idCanInput = true;
        }
    }

    public void setCountyText(String str) {
        countyText.setText(str);
    }

    public void setSexText(String str) {
        txtSexSelect.setText(str);
    }

    /**
     * Reports whether a photo is shown, judged only by the clear icon's visibility, which
     * setVisibility(true) turns on.
     */
    public boolean isFlag() {
        int foa = closePhotoImg.getVisibility();
        return foa == VISIBLE ? true : false;
    }

    /**
     * Overloads View.setVisibility(int) with a boolean, so it does not hide this view itself. It
     * switches between the photo-present state and the empty-slot state.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            closePhotoImg.setVisibility(VISIBLE);
            deploymentImg_add.setVisibility(GONE);
        } else {
            // Re-enables the picture dialog on tap before the placeholder is restored.
            isTakeGet = false;
            closePhotoImg.setVisibility(GONE);
            // A fresh timestamp signature together with no memory or disk caching makes Glide
            // reload the placeholder, instead of reusing a cached result tied to this ImageView.
            Glide.with(context)
                    .load(R.drawable.face_deployment_add_bg)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true) //禁止Glide内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(deploymentImg);
            deploymentImg_add.setVisibility(VISIBLE);

        }
    }

    /**
     * A non-null path switches to the photo-present state. isTakeGet is set even for null, and
     * Glide then shows the placeholder through error().
     */
    public void setImg(String path) {
        if (path != null) {
            setVisibility(true);
        }
        // Blocks the picture dialog on further taps of the photo.
        isTakeGet = true;
        this.targetPicPath = path;
        Glide.with(context)
                .load(targetPicPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.face_deployment_add_bg)
                .into(deploymentImg);
    }

    /**
     * True shows the black overlay and makes the small photo unclickable so it cannot open the
     * picker behind the overlay. False restores both, using INVISIBLE rather than GONE.
     */
    public void setImgBackground(boolean flag) {
        if (flag) {
            backgroundRl.setVisibility(VISIBLE);
            deploymentImg.setClickable(false);
        } else {
            deploymentImg.setClickable(true);
            backgroundRl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData(Object... datas) {
    }

    //---------------生日---------------
    private RsTimeSelectorByFileManager timeSelector;

    /**
     * The selector receives the birth TextView itself, so the picked date is written there by the
     * selector rather than by this class.
     */
    private void showBirthSelectView() {
        timeSelector.show(deploymentBirthText);
    }

    public String getDeploymentBirthText() {
        return deploymentBirthText.getText().toString();
    }

    /**
     * Shows the first entry's library name as the default choice. A null or empty list shows the
     * prompt string instead.
     */
    public void initTypeList(List<FaceLibraryInfo> mList) {
        if (mList != null && mList.size() > 0) {
            deploymentTypeText.setText(mList.get(0).getLibName());
        } else {
            deploymentTypeText.setText(getResources().getString(R.string.face_lib_select));
        }
    }

    private boolean isOpenBg = false;

    /**
     * Asks the delegate to clear the photo, then blanks the name, sex, ethnic, birth, area,
     * case-number and ID fields and relocks ID input. Address, company, county, type text and
     * cardType are left as they are.
     */
    public void clearDeploymentInfo() {
        targetPicPath = "";
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            ((MfrmFaceDeploymentViewDelegate) delegate).onClickClearPhoto();
        }

        deploymentNameText.setText("");
        txtSexSelect.setText("");
        deploymentEthnicText.setText("");
        deploymentBirthText.setText("");
        deploymentWombText.setText("");
        deploymentCaseNumText.setText("");
        deploymentCardIdText.setText("");
        idCanInput = false;
    }

    @Override
    public void onClickSingle() {
    }

    /**
     * Gate for the card-ID dialog; only setCardText and clearDeploymentInfo change it.
     */
    private boolean idCanInput = false;

    /**
     * Callbacks the host must implement to receive clicks and edited values. The update methods
     * fire only after a dialog value passes validation, and onSubmitClicked fires only when a name
     * is present.
     */
    public interface MfrmFaceDeploymentViewDelegate {
        public void onClickBack();

        public void onClickClearPhoto();

        public void showGetPicDialog(int selectidx, int requestcodePic);

        public void onClickType(int type);

        public void onClickArea();

        public void onSubmitClicked();

        public void updateName(String name);

        public void updateCardId(String name);

        public void updateAddress(String address);

        public void updateCompany(String company);
    }

    /**
     * Hides or shows the nation and area rows together with their divider lines; GONE also removes
     * them from the layout.
     */
    public void hideNationAndArea(boolean isHide) {
        if (isHide) {
            rl_nations.setVisibility(GONE);
            rl_area.setVisibility(GONE);
            line_nations.setVisibility(GONE);
            line_area.setVisibility(GONE);
        } else {
            rl_nations.setVisibility(VISIBLE);
            rl_area.setVisibility(VISIBLE);
            line_nations.setVisibility(VISIBLE);
            line_area.setVisibility(VISIBLE);
        }
    }
}
