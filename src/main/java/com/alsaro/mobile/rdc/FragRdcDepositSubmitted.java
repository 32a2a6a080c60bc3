/*
 * Shows the confirmation screen after a deposit is submitted, reading amount, status and account
 * description from the activity-scoped RdcViewModel. It maps the status to a header text, icon and
 * tint, stamps the device's current date and shows the third tip from the RDC tips JSON. The home
 * and deposit-another buttons are wired last. Then the view model's data is cleared, so every read
 * of vm fields must happen before clearAllData at the end of dataModelsConfirmedLoaded.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.customview.CuaRowText;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentType(type = "RDC")
@RequiredDataModel(
        models = {MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class},
        sequentialLoading = true,
        secure = true)
public class FragRdcDepositSubmitted extends FragmentFullBase {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rdc_deposit_submitted, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        RdcViewModel vm = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

        TextView depositText = getView().findViewById(R.id.deposit_textView_depositSubmitText);
        depositText.setText(vm._amount);

        TextView statusTx = getView().findViewById(R.id.current_status);
        ImageView statusImg = getView().findViewById(R.id.status_img);

        // Only "Rdy_Review" and "Rdy_Deposit" change the header; the checks are independent and at
        // most one matches, so any other status leaves the layout's default text and icon.
        if (vm._status.equals("Rdy_Review")){
            statusTx.setText(R.string.rdc_deposit_accepted_title);
            statusImg.setImageResource(R.drawable.rdc_icon_clock);
            statusImg.setColorFilter(getResources().getColor(R.color.cua_status_pending));
        }

        if (vm._status.equals("Rdy_Deposit")){
            statusTx.setText(R.string.rdc_deposit_validated_title);
            statusImg.setImageResource(R.drawable.rdc_icon_arrowcurve_icons);
            statusImg.setColorFilter(getResources().getColor(R.color.cuaBrand));
        }

        CuaRowText accountCuaRowText = getView().findViewById(R.id.deposit_textView_accountReceived);
        accountCuaRowText.setInfo(vm._accountDesc);

        CuaRowText dateCuaRowText = getView().findViewById(R.id.deposit_textView_timeStamp);
        // The date is taken on the device when this screen is shown, not from the deposit
        // response, and is formatted as two-digit month, two-digit day and four-digit year.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        dateCuaRowText.setInfo(formatter.format(currentTime));

        // Failures such as a null model or fewer than three tips are recorded to Crashlytics and
        // leave the tip view unchanged.
        try {
            RdcData data = getDataModel(RdcData.class);
            JSONObject obj = data.getRdcTipsJSON();
            JSONArray tipsArray = obj.getJSONArray("tips");
            TextView tips = getView().findViewById(R.id.textView_rdcDeposit_someTips);
            // Index 2 selects the third tip; the review screen uses index 1.
            tips.setText(tipsArray.getString(2));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        CuaButtonSecondaryFilled homeBtn = getView().findViewById(R.id.deposit_submitted_button_home);
        homeBtn.setOnClickListener(view -> {
            showScreen(FragRdcLanding.class, R.id.nav_rdcLanding);
        });
        CuaButtonSecondaryOutline anotherBtn = getView().findViewById(R.id.deposit_submitted_button_another);
        // Deposit another goes straight to account selection, which starts from the view model
        // state that clearAllData empties just below.
        anotherBtn.setOnClickListener(view -> {
            //  deposit another
            showScreen(FragRdcDepositAccountSelect.class, R.id.nav_rdcDeposit);
        });

        // Clear data model on submission
        vm.clearAllData();
    }

}
