/*
 * Fragment widget that shows one loan at a time (amount due, next due date and outstanding
 * balance), with a spinner to switch loans and buttons for the contextual menu and a payment
 * screen. The annotation lists the data models it needs, and once they are loaded
 * dataModelsConfirmedLoaded fills the view. Every handler reads the displayed loan through
 * _currSuffix. onViewCreated shows a loading animation, and dataModelsConfirmedLoaded hides it on
 * every path.
 */
package com.alsaro.mobile.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtLoans;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;

import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RequiredDataModel(models = {
		NavContextualMenu.class, NavModuleMap.class, ObtLoans.class
}, secure = true, allowFailedModels = true, useSpinner = false)
public class WidgetLoan extends FragmentFullBase
{
// Key of the displayed loan in ObtLoans. It stays null until dataModelsConfirmedLoaded picks the
// first key.
private String _currSuffix;

// Fills the three text fields from the loan stored under _currSuffix, so that field must be set
// first. Money uses US currency format. The due date is parsed as an ISO local date-time and shown
// in the default locale's medium date style, colored as success while it is still in the future
// and as error otherwise.
private void setLoan(View view)
	{
	ObtLoans loans = getDataModel(ObtLoans.class);
	TextView loanAmountDue = view.findViewById(R.id.loanAmountDue);
	TextView loanDueDate = view.findViewById(R.id.loanDueDate);
	TextView loanOutstanding = view.findViewById(R.id.loanOutstanding);

	loanAmountDue.setText(NumberFormat.getCurrencyInstance(Locale.US)
			.format(loans.getLoan(_currSuffix)
					.getAmountDue()));

	LocalDateTime nextPaymentDate = LocalDateTime.parse(loans.getLoan(_currSuffix)
			.getNextPaymentDueDate());
	loanDueDate.setText(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
			.format(nextPaymentDate));
	if (nextPaymentDate.isAfter(LocalDateTime.now()))
		{
		loanDueDate.setTextColor(ContextCompat.getColor(getContext(), R.color.generalTextSuccess));
		}
	else
		{
		loanDueDate.setTextColor(ContextCompat.getColor(getContext(), R.color.generalTextError));
		}

	loanOutstanding.setText(NumberFormat.getCurrencyInstance(Locale.US)
			.format(loans.getLoan(_currSuffix)
					.getBalance()));
	}

@Override
public void dataModelsConfirmedLoaded() throws Exception
	{
	ObtLoans loans = getDataModel(ObtLoans.class);
	ArrayList<String> loanLabels = new ArrayList<>();
	// With no loan model, or one that still needs loading, only the no-loan message is shown and
	// no listeners are attached.
	if (loans == null || loans.requiresLoading())
		{
		getView().findViewById(R.id.loanNoLoanText)
				.setVisibility(View.VISIBLE);
		}
	else
		{
		List<String> loanKeys = loans.getKeys();
		for (String loanKey : loanKeys)
			{
			String loanLabel = loans.getLoan(loanKey)
					.getLabel();
			loanLabels.add(loanLabel);
			}
		// A loaded model with no keys hides the whole widget.
		if (loanLabels.isEmpty())
			{
			getView().setVisibility(View.GONE);
			}
		else
			{
			_currSuffix = loanKeys.get(0);
			setLoan(getView());
			AppCompatSpinner spinner = getView().findViewById(R.id.loanSpinner);
			// Create an ArrayAdapter using the loan labels and a default spinner layout
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.layout_spinner, loanLabels);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spinner.setAdapter(adapter);
			// The position indexes loans.getKeys(), which works because the labels were added in
			// that same key order above.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
				try
					{
					ObtLoans loans = getDataModel(ObtLoans.class);
					_currSuffix = loans.getKeys()
							.get(position);
					setLoan(getView());
					}
				catch (Exception e)
					{
					com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
							.recordException(e);
					}
				}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});
			View viewLogin = getView().findViewById(R.id.loanLoginView);
			// Opens the contextual menu for the loan shown when the button is clicked, not when
			// the listener is set.
			viewLogin.setOnClickListener(v -> MasterNavLibrarian.getInstance()
					.launchContextualMenu((ActivityNavigation) getActivity(), _currSuffix));
			View viewPay = getView().findViewById(R.id.loanPay);
			viewPay.setOnClickListener(v ->
			{
			try
				{
				ObtLoans currentLoans = getDataModel(ObtLoans.class);
				NavModuleMap map = getDataModel(NavModuleMap.class);
				ObtAccounts accounts = getDataModel(ObtAccounts.class);
				// Uses the "payment" mapping, or "quick-transfer" when the account under the same
				// key in ObtAccounts has type M360, ignoring case. The URL's {accountid}
				// placeholder is replaced with the loan's account id and passed to FragObtModule,
				// with the mapping description as the title. A missing mapping does nothing.
				String mappingKey = "payment";
				if (accounts.getAccount(_currSuffix)
						.getAccountType()
						.equalsIgnoreCase("M360"))
					{
					mappingKey = "quick-transfer";
					}
				ModuleMapping mapping = map.getModuleMappingFromKey(getActivity(), mappingKey);
				MasterNavLibrarian.getInstance()
						.processModule((ActivityNavigation) getActivity(), mappingKey);
				String url = mapping.getUrl()
						.replace("{accountid}", currentLoans.getLoan(_currSuffix)
								.getAccountId());
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_ID_TITLE", mapping.getDesc());
				bundle.putString("BUNDLE_ID_URL_SUFFIX", url);
				showScreen(FragObtModule.class, R.id.screenUrlSuffix, bundle);
				}
			catch (NoSuchMappingException ignored)
				{
				}
			});
			}
		}
	// Runs on every branch, hiding the loading indicator that onViewCreated made visible.
	getView().findViewById(R.id.loanAnimation)
			.setVisibility(View.GONE);
	}

@Override
public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	return inflater.inflate(R.layout.layout_widget_loan, container, false);
	}

@Override
public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
	super.onViewCreated(view, savedInstanceState);
	view.findViewById(R.id.loanAnimation)
			.setVisibility(View.VISIBLE);
	view.findViewById(R.id.loanContent)
			.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.widget_slide_in));
	}
}
