/*
 * Landing screen for users who may deposit checks. It fills a heading and description from
 * RdcData, offers a button that resets the activity-scoped RdcViewModel and starts the deposit
 * flow, and lists past deposits. The history comes from the cached DepositHistory model when one
 * exists and is current. Otherwise it comes from a fresh load, whose result is stored in the
 * activity's AppViewModel before the list is built. A rotating spinner runs from view creation
 * until populateHistoryView hides it. Tapping a row opens the details screen with that row's
 * position.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.customview.CuaAdapterArrow;
import com.alsaro.mobile.customview.CuaAdapterPacket;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.rdc.DepositHistory;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragRdcLandingDeposit extends FragmentBase {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_rdc_landing_deposit, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //Display Individualize Content
    TextView heading = view.findViewById(R.id.heading);
    TextView description = view.findViewById(R.id.description);

    // Any failure here is recorded and both text views are hidden, including a null RdcData or a
    // missing key. A missing "description" therefore also hides a heading that was already set.
    try {
      RdcData rdcData = getDataModel(RdcData.class);
      JSONObject landingAccepted = rdcData.getRdcAcceptedJSON();
      heading.setText(landingAccepted.getString("heading"));
      description.setText(landingAccepted.getString("description"));
    } catch (Exception e1) {
      FirebaseCrashlytics.getInstance().recordException(e1);
      heading.setVisibility(View.GONE);
      description.setVisibility(View.GONE);
    }

    // RdcViewModel is scoped to the activity, so it outlives this fragment. Clearing it first
    // means account selection starts without values left from an earlier deposit.
    view.<CuaButtonSecondaryFilled>findViewById(R.id.begin_deposit_btn).setOnClickListener(v -> {
      //Clear RdcViewModel
      RdcViewModel rdcViewModel = new ViewModelProvider(getActivity()).get(RdcViewModel.class);
      rdcViewModel.clearAllData();
      //Begin Deposit Flow
      showScreen(FragRdcDepositAccountSelect.class, R.id.rdc_subgraph);
    });

    //Show spinner
    Animation spinnerAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
    // The spinner is stopped only in populateHistoryView, so each branch below must end in a call
    // to it.
    ImageView spinner = getView().findViewById(R.id.spinner);
    spinner.startAnimation(spinnerAnim);
    spinner.setVisibility(View.VISIBLE);

    // showBlockingAlerts is the first operand of the condition, so it runs on every view creation,
    // even when a current model is cached. When the feature is blocked, the else branch still
    // renders the cached model; a null model there shows the no-history message.
    DepositHistory depositHistory = getDataModel(DepositHistory.class);

    // Load when not blocked and the model is missing or outdated
    if (!showBlockingAlerts(Collections.singletonList(BlockedFeature.RDC_CHECK_DEPOSIT_HISTORY)) &&
      (depositHistory == null || depositHistory.requiresLoading())) {

      //Get Deposit History
      depositHistory = new DepositHistory();
      // The callback puts the returned model into the activity-scoped AppViewModel, which shares
      // it with other fragments of this activity. It then renders the model without checking the
      // success flag.
      depositHistory.loadData(getActivity(), this, true, (success, depositModel) -> {
        //Save the current deposit model to AppViewModel
        AppViewModel appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        appViewModel.putDataModel(depositModel);

        populateHistoryView((DepositHistory) depositModel);
      });
    } else {
      populateHistoryView(depositHistory);
    }

  }

  /**
   * Hides the spinner first, so it stops on every path, including empty data and JSON errors. One
   * packet is built per deposit, in array order. A null model, a null array or an empty array
   * shows no_history and leaves the list unset.
   */
  private void populateHistoryView(DepositHistory depositHistory) {
    //Hide spinner
    ImageView spinnerView = getView().findViewById(R.id.spinner);
    spinnerView.setVisibility(View.GONE);
    spinnerView.clearAnimation();

    try {
      if (depositHistory == null || depositHistory.getDeposits() == null || depositHistory.getDeposits().length() <= 0) {
        getView().findViewById(R.id.no_history).setVisibility(View.VISIBLE);
        return;
      }

      JSONArray deposits = depositHistory.getDeposits();
      CuaAdapterPacket[] depositPackets = new CuaAdapterPacket[deposits.length()];
      // A JSONException on any element jumps to the catch, so no list is shown at all, not just
      // that row missing. This happens with a non-object entry or a missing "amount", "itemstatus"
      // or "createdon".
      for (int i = 0; i < deposits.length(); i++) {
        JSONObject deposit = deposits.getJSONObject(i);
        // Keeps the text before the first space, so a value holding a date and a time shows only
        // the date. A value with no space is kept whole.
        String date = deposit.get("createdon").toString().split(" ")[0];

        CuaAdapterPacket depositPacket = new CuaAdapterPacket();
        // The amount string is used as received, so an amount of "25.00" gives "$25.00 on "
        // followed by the date part.
        depositPacket.title = "$" + deposit.getString("amount") + " on " + date;
        //GREEN Statuses - PROCESSING
        String status = deposit.getString("itemstatus");
        // Statuses match case-insensitively into three groups, each setting icon, colour and text
        // together. A status in none of the groups leaves those fields as a new CuaAdapterPacket
        // has them.
        if ((status.equalsIgnoreCase("Rdy_Review") || status.equalsIgnoreCase("Batch_Rvw") || status.equalsIgnoreCase("Received")
          || status.equalsIgnoreCase("Uploaded") || status.equalsIgnoreCase("Valid_Acct") || status.equalsIgnoreCase("Valid_Img")
          || status.equalsIgnoreCase("Img_Repair") || status.equalsIgnoreCase("Valid_IQA") || status.equalsIgnoreCase("Rdy_DupChk")
          || status.equalsIgnoreCase("Dat_Repair") || status.equalsIgnoreCase("Bad_Missing"))) {
          depositPacket.icon = R.drawable.clock_filled;
          depositPacket.iconColor = R.color.green;
          depositPacket.info = getString(R.string.deposit_status_processing);

        }
        //GOLD Statuses - PENDING
        else if ((status.equalsIgnoreCase("Rdy_Batch") || status.equalsIgnoreCase("In_Batch") || status.equalsIgnoreCase("Imported")
          || status.equalsIgnoreCase("Rdy_Submit") || status.equalsIgnoreCase("Submitted") || status.equalsIgnoreCase("Completed"))) {
          depositPacket.icon = R.drawable.pending_filled;
          depositPacket.iconColor = R.color.gold;
          depositPacket.info = getString(R.string.deposit_status_pending);

        }
        //RED Statuses - REJECTED
        else if ((status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("ICL_Reject"))) {
          depositPacket.icon = R.drawable.rejected_filled;
          depositPacket.iconColor = R.color.red;
          depositPacket.info = getString(R.string.deposit_status_rejected);
        }
        depositPackets[i] = depositPacket;
      } //End For

      RecyclerView list = getView().findViewById(R.id.list);
      list.setLayoutManager(new LinearLayoutManager(getContext()));
      list.setItemAnimator(null); // Prevent item animations
      CuaAdapterArrow adapterArrow = new CuaAdapterArrow(depositPackets);
      // Rows are built in the array's order, so the position passed on is the deposit's index in
      // the model's array.
      adapterArrow.attachCallback((position, packet) -> {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID_DEPOSIT_POSITION", position);
        showScreen(FragRdcDepositDetails.class, R.id.rdc_details_subgraph, bundle);
      });
      list.setAdapter(adapterArrow);
    } catch (JSONException e2) {
      FirebaseCrashlytics.getInstance().recordException(e2);
    }

  }

  private void populateHistoryView() {
    //Hide spinner
    ImageView spinnerView = getView().findViewById(R.id.spinner);
    spinnerView.setVisibility(View.GONE);
    spinnerView.clearAnimation();

    CuaAdapterPacket[] depositPackets = new CuaAdapterPacket[4];

    //green
    CuaAdapterPacket dp0 = new CuaAdapterPacket();
    dp0.title = "$0.50 on June 1";
    dp0.icon = R.drawable.clock_filled;
    dp0.iconColor = R.color.green;
    dp0.info = getString(R.string.deposit_status_processing_demo);
    depositPackets[0] = dp0;

    //gold
    CuaAdapterPacket dp1 = new CuaAdapterPacket();
    dp1.title = "$1.50 on June 1";
    dp1.icon = R.drawable.pending_filled;
    dp1.iconColor = R.color.gold;
    dp1.info = getString(R.string.deposit_status_pending);
    depositPackets[1] = dp1;

    //red
    CuaAdapterPacket dp2 = new CuaAdapterPacket();
    dp2.title = "$2.50 on June 1";
    dp2.icon = R.drawable.rejected_filled;
    dp2.iconColor = R.color.red;
    dp2.info = getString(R.string.deposit_status_rejected);
    depositPackets[2] = dp2;

    //green - 2
    CuaAdapterPacket dp3 = new CuaAdapterPacket();
    dp3.title = "$3.50 on June 1";
    dp3.icon = R.drawable.clock_filled;
    dp3.iconColor = R.color.green;
    dp3.info = getString(R.string.deposit_status_processing_demo);
    depositPackets[3] = dp3;


    RecyclerView list = getView().findViewById(R.id.list);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setItemAnimator(null); // Prevent item animations
    CuaAdapterArrow adapterArrow = new CuaAdapterArrow(depositPackets);
    adapterArrow.attachCallback((position, packet) -> {
      Bundle bundle = new Bundle();
      bundle.putInt("BUNDLE_ID_DEPOSIT_POSITION", position);
      showScreen(FragRdcDepositDetails.class, R.id.rdc_details_subgraph, bundle);
    });
    list.setAdapter(adapterArrow);

  }

}
