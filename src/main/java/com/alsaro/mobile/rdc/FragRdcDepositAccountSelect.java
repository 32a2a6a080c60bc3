/*
 * Lists the member's own accounts as radio rows, takes a positive dollar amount, and on submit
 * copies the amount and the chosen account into the activity-scoped RdcViewModel before opening
 * front-of-check capture. dataModelsConfirmedLoaded builds the list, the limits dialog, the amount
 * watcher and the submit button once the data models are ready. Both the radio callback and the
 * amount watcher end in checkForSubmit, which enables submit only when _checkAmountValidated is
 * true and _accountPos is not negative. onResume writes the view model's amount back into the
 * field, and that write runs the same watcher again.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.cuamodal.CuaDialogAcknowledgement;
import com.alsaro.mobile.customview.CuaAdapterPacket;
import com.alsaro.mobile.customview.CuaAdapterRadio;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputFilled;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "RDC")
@RequiredDataModel(models = {MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class}, secure = true, sequentialLoading = true)
@BlockedFeatureTags(tags = BlockedFeature.RDC_CHECK_DEPOSIT)
public class FragRdcDepositAccountSelect extends FragmentFullBase {

	// Holds the full account array, including other-member accounts that get no row, so
	// _accountPos indexes this array and not the radio rows.
	private JSONArray _activeAccounts;
	// A value of -1 means no account is chosen, and checkForSubmit then keeps submit disabled.
	private int _accountPos = -1;
	// Set only by the amount watcher; it is true while the field holds a dollar sign followed by a
	// number above zero.
	private boolean _checkAmountValidated;

	@Override
	public void dataModelsConfirmedLoaded() throws Exception
	{
		Accounts data = getDataModel(Accounts.class);
		RdcData rdcData = getDataModel(RdcData.class);

		ArrayList<CuaAdapterPacket> cuaAdapterPackets = new ArrayList<>();
		// Index into _activeAccounts for each row shown in the list
		ArrayList<Integer> accountIndices = new ArrayList<>();

		_activeAccounts = data.getAccounts();

		// With no accounts, the error view replaces the body and none of the listeners below are
		// attached, so submit is never wired.
		if(_activeAccounts == null || _activeAccounts.length() == 0)
		{
			getView().findViewById(R.id.frl_dep_acct_sel_body).setVisibility(View.GONE);
			getView().findViewById(R.id.frl_dep_acct_sel_error).setVisibility(View.VISIBLE);
		}
		else
		{
			try
			{
				for(int i = 0; i < _activeAccounts.length(); ++i)
				{
					JSONObject o = _activeAccounts.getJSONObject(i);
					// A missing or non-boolean flag throws JSONException, which ends the loop, but
					// the rows built before it are kept.
					if(!o.getBoolean("IsOtherMemberAccount"))
					{
						CuaAdapterPacket cuaAdapterPacket = new CuaAdapterPacket();
						cuaAdapterPacket.title = o.getString("AccountDescription");

						// The balance string is parsed and shown in US currency, so "1234.5"
						// appears as "$1,234.50".
						cuaAdapterPacket.info = NumberFormat.getCurrencyInstance(Locale.US).format(Double.valueOf(o.getString("CurrentBalance")));

						cuaAdapterPackets.add(cuaAdapterPacket);
						accountIndices.add(i);
					}
				}
			}
			catch (JSONException e)
			{
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			// The radio list checks its first row by default, so the deposit goes to that row's
			// account until another row is tapped.
			_accountPos = accountIndices.isEmpty() ? -1 : accountIndices.get(0);

			CuaAdapterRadio radioAdapter = new CuaAdapterRadio();
			radioAdapter.setData(cuaAdapterPackets);
			radioAdapter.attachCallback((pos, cuaAdapterPacket) ->
			{
				// Maps a row to its account, for example with accounts 0 and 2 owned and 1
				// belonging to another member the rows map to [0, 2], so tapping row 1 selects
				// account 2; a position outside the rows is stored unchanged.
				_accountPos = pos >= 0 && pos < accountIndices.size() ? accountIndices.get(pos) : pos;
				checkForSubmit();
			});

			RecyclerView recyclerView = getView().findViewById(R.id.frl_dep_acct_sel_radio);

			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.setItemAnimator(null);
			recyclerView.setAdapter(radioAdapter);

			View limits = getView().findViewById(R.id.frl_dep_acct_sel_limits);

			if(rdcData.isShowLimits())
			{
				limits.setOnClickListener(view ->
				{
					BusinessRules businessRules = getDataModel(BusinessRules.class);

					// Shows the four limits, each as a bold label over its value; the daily item
					// count is shown as it is, and the three money limits are formatted as US
					// currency.
					String message = "<b>" + String.valueOf(getText(R.string.rdc_maximum_amount_per_day)) + "</b><br/>" +
							NumberFormat.getCurrencyInstance(Locale.US).format(Double.valueOf(businessRules.getMaxAmountPerDay())) +
							"<br/><br/><b>" + getText(R.string.rdc_maximum_total_items_per_day) + "</b><br/>" + businessRules.getMaxTotalItemsPerDay() +
							"<br/><br/><b>" + getText(R.string.rdc_maximum_amount_per_deposit) + "</b><br/>" + NumberFormat.getCurrencyInstance(Locale.US).format(Double.valueOf(businessRules.getMaxAmountPerDeposit())) +
							"<br/><br/><b>" + getText(R.string.rdc_maximum_total_30_day_period) + "</b><br/>" + NumberFormat.getCurrencyInstance(Locale.US).format(Double.valueOf(businessRules.getMaxTotal30DayPeriod()));

					new CuaDialogAcknowledgement(requireContext(), null, null, getString(R.string.rdc_deposit_limits), Utils.fromHtml(message).toString(), getString(R.string.ok), () ->
							{
							},
							null).show();
				});
			}
			else
			{
				limits.setVisibility(View.GONE);
			}

			EditText amount = ((CuaInputFilled) getView().findViewById(R.id.frl_dep_acct_sel_amount)).getEditText();

			amount.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{
					String input = s.toString();

					// Reset on every edit so that any text that fails the checks below turns
					// submit off.
					_checkAmountValidated = false;
					if(input.length() > 0)
					{
						if(input.charAt(0) == '$')
						{
							try
							{
								// Commas are removed before parsing, so "$1,250.50" gives 1250.5
								// and counts as valid, while "$0" or a lone "$" does not.
								double val = Double.parseDouble(input.substring(1).replace(",", ""));
								if(val > 0.0)
								{
									_checkAmountValidated = true;
								}
							}
							catch (Exception e)
							{
								// Non-numeric input leaves the amount invalid
							}
						}
						else
						{
							// Prefix the dollar sign and keep the cursor at the end
							amount.setText(String.format("$%s", input));
							amount.post(() -> amount.setSelection(amount.length()));
						}
					}
					checkForSubmit();
				}
			});

			CuaButtonSecondaryFilled submit = getView().findViewById(R.id.frl_dep_acct_sel_submit);
			// Starts disabled; only checkForSubmit turns it on.
			submit.setEnabled(false);
			submit.setOnClickListener(view ->
			{
				try
				{
					RdcViewModel viewModel = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

					CuaInputFilled amountField = getView().findViewById(R.id.frl_dep_acct_sel_amount);
					// Removes the dollar sign and commas and then formats again, so "$1,250.5" is
					// stored as "$1,250.50".
					String amountText = amountField.getText().replace("$", "").replace(",", "");
					viewModel._amount = NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(amountText));

					// _accountPos is an index into the full array, chosen by the first-row default
					// or by the radio callback.
					JSONObject account = _activeAccounts.getJSONObject(_accountPos);
					viewModel._subAccount = account.getString("Suffix");
					viewModel._accountType = account.getString("AccountType");
					viewModel._accountDesc = account.getString("AccountDescription");
					getActivityNav().showScreen(FragRdcCheckCaptureFront.class, R.id.menu_rdc);
				}
				catch (Exception e)
				{
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			});
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frl_rdc_deposit_account_select, parent, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Scoped to the activity, so the amount typed before moving to capture is still there when
		// this screen resumes.
		RdcViewModel viewModel = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

		CuaInputFilled amountInput = getView().findViewById(R.id.frl_dep_acct_sel_amount);

		// Running the watcher here validates the restored amount and adds the dollar sign if it is
		// missing.
		amountInput.getEditText().setText(viewModel._amount);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		CuaHeader header = view.findViewById(R.id.frl_dep_acct_sel_header);
		header.setCustomAction(view1 ->
		{
			getActivityNav().onBackPressed();
		});
	}

	// Enables submit only when the amount is valid and an account index is set; the list callback
	// and the amount watcher both call it after changing that state.
	private void checkForSubmit()
	{
		((CuaButtonSecondaryFilled) getView().findViewById(R.id.frl_dep_acct_sel_submit)).setEnabled(_checkAmountValidated && _accountPos >= 0);
	}
}
