/*
 * Shows one past deposit taken by position from DepositHistory: its amount, status, date,
 * destination account and both check images. dataModelsConfirmedLoaded reads the deposit and
 * stores its docid, then asks each CheckImage to load its side with a request built by
 * getImageJsonBody, which reads that docid. Tapping an image copies its bitmap into a full-screen
 * modal, and both the modal header and allowNativeBack hide it again. The contact-us button opens
 * an acknowledgement dialog that closes on its button.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaRowText;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.DepositHistory;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "RDC")
@RequiredDataModel(models = {MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, DepositHistory.class}, secure = true)
public class FragRdcDepositDetails extends FragmentFullBase {
	// Argument key holding the index of the deposit in DepositHistory's deposits array.
	public static final String BUNDLE_ID_DEPOSIT_POSITION = "BUNDLE_ID_DEPOSIT_POSITION";

	// Filled while the deposit is read and sent in each image request, so the images must be
	// requested after this is set.
	private String docid;


	@Override
	public void dataModelsConfirmedLoaded() throws Exception {
		DepositHistory dm = getDataModel(DepositHistory.class);
		try {
			// Bundle.getInt returns 0 when the key is absent, so a missing argument shows the
			// first deposit.
			int depositPos = getArguments().getInt(BUNDLE_ID_DEPOSIT_POSITION);
			JSONObject deposit = dm.getDeposits().getJSONObject(depositPos);

			TextView depositAmountText = getView().findViewById(R.id.frl_dep_details_amount);
			depositAmountText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Double.valueOf(deposit.getString("amount"))));

			docid = deposit.getString("docid");

			String status = deposit.getString("itemstatus");
			CuaRowText statusRowText = getView().findViewById(R.id.frl_dep_details_status);
			// Statuses fall into three case-insensitive groups: pending gets a green check,
			// processing gets the theme color, and rejected gets red. Any other status leaves the
			// row's icon and info unchanged.
			if (status.equalsIgnoreCase("") || status.equalsIgnoreCase("Batch_Rvw") || status.equalsIgnoreCase("Received") ||
					status.equalsIgnoreCase("Uploaded") || status.equalsIgnoreCase("Valid_Acct") || status.equalsIgnoreCase("Valid_Img") ||
					status.equalsIgnoreCase("Img_Repair") || status.equalsIgnoreCase("Valid_IQA") || status.equalsIgnoreCase("Rdy_DupChk") ||
					status.equalsIgnoreCase("Dat_Repair") || status.equalsIgnoreCase("Bad_Missing") || status.equalsIgnoreCase("Rdy_Review")) {
				statusRowText.setIcon(getActivity().getDrawable(R.drawable.avd_checkmark_circle_filled));
				statusRowText.setIconColor(ContextCompat.getColor(getContext(), R.color.green_check));
				statusRowText.setInfo(getString(R.string.pending));
			} else {
				if (status.equalsIgnoreCase("Rdy_Batch") || status.equalsIgnoreCase("In_Batch") || status.equalsIgnoreCase("Imported") ||
						status.equalsIgnoreCase("Rdy_Submit") || status.equalsIgnoreCase("Submitted") || status.equalsIgnoreCase("Completed")) {
					statusRowText.setIcon(getActivity().getDrawable(R.drawable.avd_cuastyledicon_processing_circle_filled));
					statusRowText.setIconColor(ContextCompat.getColor(getContext(), R.color.default_primary_theme));
					statusRowText.setInfo(getString(R.string.processing));
				} else {
					if (status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("ICL_Reject")) {
						statusRowText.setIcon(getActivity().getDrawable(R.drawable.avd_error_circle_filled));
						statusRowText.setIconColor(ContextCompat.getColor(getContext(), R.color.red));
						statusRowText.setInfo(getString(R.string.rejected));
					}
				}
			}
			// Runs after every branch, including one where no status group matched.
			statusRowText.iconVisible(true);

			String date = deposit.getString("createdon");
			// Only the text before the first space of createdon is shown.
			String[] parts = date.split(" ");

			CuaRowText dateRowText = getView().findViewById(R.id.frl_dep_details_date);
			dateRowText.setInfo(parts[0]);

			CuaRowText depositedToRowText = getView().findViewById(R.id.frl_dep_details_deposited_to);
			depositedToRowText.setInfo(Utils.toTitleCase(deposit.getString("depaccountname")));
		} catch (JSONException e) {
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
		}
		// Both sides share this folder name built under the directory string resource.
		String defImgFolder = getString(R.string.directory) + "/DEPOSITS";
		try {
			CheckImage frontCheckImage = getView().findViewById(R.id.frl_dep_details_front_image);
			frontCheckImage.getCheckImage(getActivity(), defImgFolder, getImageJsonBody(CheckSide.FRONT));
			frontCheckImage.setOnClickListener(v -> enlargeCheck((CheckImage) getView().findViewById(R.id.frl_dep_details_front_image), getString(R.string.front_of_check)));
			CheckImage backCheckImage = getView().findViewById(R.id.frl_dep_details_back_image);
			backCheckImage.getCheckImage(getActivity(), defImgFolder, getImageJsonBody(CheckSide.BACK));
			backCheckImage.setOnClickListener(v -> enlargeCheck((CheckImage) getView().findViewById(R.id.frl_dep_details_back_image), getString(R.string.back_of_check)));
		} catch (JSONException e) {
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public boolean allowNativeBack()
	{
		// While the enlarged check is showing, a native back press hides it and returns false
		// instead of true.
		View enlargedCheckImage = getView().findViewById(R.id.frl_dep_det_modal_image);
		if(enlargedCheckImage.getVisibility() == View.VISIBLE)
		{
			enlargedCheckImage.setVisibility(View.GONE);
			return false;
		}
		return true;
	}

	private void enlargeCheck(CheckImage checkImage, String header) {
		// With no bitmap in the view there is nothing to enlarge, so the modal stays hidden.
		Bitmap originalImage = checkImage.getBitmap();
		if (originalImage == null) {
			return;
		}

		CuaHeader cuaHeader = getView().findViewById(R.id.frl_dep_det_images_header);
		cuaHeader.setTitle(header);

		ImageView imageView = getView().findViewById(R.id.frl_dep_det_images_image);

		// On screens flagged small the check is rotated 90 degrees, so an 800 by 350 image becomes
		// 350 by 800 and fills more of the screen.
		boolean rotateImage = getResources().getBoolean(R.bool.smallScreen);
		if (rotateImage) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90f);

			imageView.setImageBitmap((Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
					originalImage.getHeight(), matrix, true)));
		} else {
			imageView.setImageBitmap(Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight()));
		}

		getView().findViewById(R.id.frl_dep_det_modal_image).setVisibility(View.VISIBLE);
	}

	// Builds the GETITEMIMAGE request from the session, control id, member number and docid; the
	// side is sent as its letter code, and depaccount is left empty.
	private JSONObject getImageJsonBody(CheckSide side) throws JSONException {
		RdcSession rdcSessionDataModel = getDataModel(RdcSession.class);
		RdcData rdcDataDataModel = getDataModel(RdcData.class);
		MemberInfo memberInfoDataModel = getDataModel(MemberInfo.class);

		JSONObject body = new JSONObject();
		body.put("session", rdcSessionDataModel.getSession());
		body.put("action", "GETITEMIMAGE");
		body.put("controlid", rdcDataDataModel.getControlId());
		body.put("account", memberInfoDataModel.getMemberNumber());
		body.put("host", "1.1.1.1");
		body.put("docid", docid);
		body.put("frontorback", side.getValue());
		body.put("depaccount", "");

		return body;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frl_rdc_deposit_details, parent, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		CuaHeader header = view.findViewById(R.id.frl_dep_details_header);
		header.setCustomAction(view1 ->
		{
			getActivityNav().onBackPressed();
		});

		CuaHeader modalHeader = getView().findViewById(R.id.frl_dep_det_images_header);
		// The modal's header action hides the enlarged image, the same as a native back press.
		modalHeader.setCustomAction(v -> getView().findViewById(R.id.frl_dep_det_modal_image).setVisibility(View.GONE));

		CuaButtonSecondaryOutline contactUs = getView().findViewById(R.id.frl_dep_details_contact_us);
		contactUs.setOnClickListener(v ->
		{
			CuaAlertDialog contactUsModal = new CuaAlertDialog(getActivity());
			// The center button cancels the dialog, and the cancel listener does nothing more.
			contactUsModal.setCenterClickListener(() ->
			{
				contactUsModal.cancel();
				return null;
			});
			contactUsModal.setCancelListener(() -> null);
			contactUsModal.showAcknowledgement(getString(R.string.contact_us),
					getString(R.string.please_contact_us_to_initiate_a_return_or_reversal_for_this_deposit),
					getString(R.string.button_ok));
			contactUsModal.setIconVisible(false);
		});
	}

	// Each side carries the one-letter code sent as frontorback in the image request.
	public enum CheckSide {
		FRONT("F"),
		BACK("B");

		private final String value;

		private CheckSide(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
