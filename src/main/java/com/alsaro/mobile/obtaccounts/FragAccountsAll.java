package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.obtaccounts.CfsInvestments;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtCertificate;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtCertificates;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@ContentType(type = "OBT")
@RequiredDataModel(
        models = {
                NavModuleMap.class,
                ObtAccounts.class,
                CfsInvestments.class,
                ObtCertificates.class,
                NavModuleMap.class
        },
        secure = true
)
public class FragAccountsAll extends FragmentFullBase {
    //------------------------------------------------------------------------
    // LIFECYCLE
    //------------------------------------------------------------------------
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //** Inflate view using layout file
        return inflater.inflate(R.layout.frag_accounts_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //** Custom title bar
        CuaHeader cuaHeader = (CuaHeader) view.findViewById(R.id.cuaheader);
        cuaHeader.setCustomAction(bBackButt ->
        {
            //** Do back button press
            getActivityNav().onBackPressed();
        });
    }

    //------------------------------------------------------------------------
    // CALLED ONCE DATA MODELS ARE LOADED
    //------------------------------------------------------------------------
    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        //** Fetch data
        ObtAccounts modelAccounts  = getDataModel(ObtAccounts.class);
        // Cards and rows follow the order of these keys: the first account seen of each type fixes
        // where its card appears.
        List<String>        lsSuffixes    = modelAccounts.getKeys();

        //** Build map of account types to suffix lists
        //** NOTE: Make a special exception for investment accounts
        LinkedHashMap<String, LinkedList<String>> mapCategories = new LinkedHashMap<String, LinkedList<String>>();
        // The INVS check runs first, so an OTB investment account of one of these types is still
        // grouped under its product rather than under SHARE.
        List<String> lsLftShareAcctTypes = Arrays.asList("SAVE", "CHEK", "ESCO"); //** Acct types grouped under the Shares card
        for(String sSuffix : lsSuffixes)
        {
            ObtAccount account = modelAccounts.getAccount(sSuffix);
            // Grouping rule: an OTB account whose product is INVS is keyed by that product string,
            // SAVE, CHEK and ESCO accounts are folded into one "SHARE" group, and every other
            // account is keyed by its own account type.
            String sAcctType = (account.isOtbAccount() &&
                                 account.getOtbProduct().equalsIgnoreCase("INVS")) ? account.getOtbProduct()
                            :
                                (lsLftShareAcctTypes.contains(account.getAccountType())) ? "SHARE" //** Force share
                            :
                                account.getAccountType();

            //***** ------ Update map based on acount type and suffix ------ *****//
            if(mapCategories.containsKey(sAcctType)) { //** Type or group already encountered
                // The LinkedHashMap keeps groups in first-seen order and each list keeps suffixes
                // in key order, so rebuilding from the same data gives the same layout.
                LinkedList<String> linkedList = mapCategories.get(sAcctType);
                                                   linkedList.add(account.getSuffix()); //* Update linked list
            } else {                                                                    //* New type or group encountered
                LinkedList<String> newList  = new LinkedList<>();
                                   newList.add(account.getSuffix()); //* Add suffix
                                   mapCategories.put(sAcctType, newList); //* Update map
            }
        }

        //** Prep for adding card elements
        LinearLayout linearParent = getView().findViewById(R.id.linearAcctList);
                     // Clears earlier cards so each call rebuilds the list instead of appending a
                     // second copy of every card.
                     linearParent.removeAllViews();
        //** Add cards organized by type
        NumberFormat numberFmt = NumberFormat.getCurrencyInstance(Locale.US);

        //***** ------ Iterate through different card types and associated stored accounts of that type ------*****//
        for(Map.Entry<String, LinkedList<String>> mapLinksGroup : mapCategories.entrySet())
        {

            //***** ___ Instantiate card ___ *****//
            FullAccountSummaryCard fullAccountSummaryCard = new FullAccountSummaryCard(getContext());
                                   fullAccountSummaryCard.setLeftText(getTypeLabel(mapLinksGroup.getKey()));

            //** Suffixes of the accounts in this group
            LinkedList<String> linkedsuffixList = mapLinksGroup.getValue();
            // Plain sum of each row's displayed balance; for example rows of 100.50 and 250.00
            // give a card total of $350.50.
            double dTotalLeft = 0.0d; //** Group total shown at the right of the card title

            //***** ----- Iterate through accounts within each type ----- *****//
            for(int iItem = 0; iItem < linkedsuffixList.size(); iItem++)
            {
                //***** ___ Get accounts on suffixes ___ *****//
                ObtAccount account = modelAccounts.getAccount(linkedsuffixList.get(iItem));

                //***** ------ Create rows corresponding to each account ------ *****//
                FullAccountSummaryRow fullAccountSummaryRow = new FullAccountSummaryRow(getContext());
                                      fullAccountSummaryRow.setTopLeftText(account.getLabel());
                                      fullAccountSummaryRow.setBotLeftText(getInfoText(mapLinksGroup.getKey(), account));

                //***** ------ Display balance and current balance labels ------ *****//
                                   fullAccountSummaryRow.setBotRightText(account.getBalanceLabel(getContext()));
                                   double dVal = account.getBalanceForAccountType();
                                   // US currency format adds the dollar sign, thousands separators
                                   // and two decimals, so 1234.5 shows as "$1,234.50".
                                   fullAccountSummaryRow.setTopRightText(numberFmt.format(dVal));
                                   dTotalLeft += dVal; //** Get subtotal

                //***** Create OnClickListener to open the account's contextual menu *****//
                    fullAccountSummaryRow.setOnClickListener(view -> MasterNavLibrarian.getInstance()
                    .launchContextualMenu((ActivityNavigation) getActivityNav(), account.getSuffix()));

                //***** _ Adjust borders for last row in group _ *****//
                if(iItem == (linkedsuffixList.size() - 1)) //* Last row in group
                {
                    // Hides the divider under the last row of each card; a one-row card has no
                    // divider at all.
                    fullAccountSummaryRow.borderVisible(false);
                }

                //***** ------ Add rows to card ------ *****//
                fullAccountSummaryCard.addRow(fullAccountSummaryRow);
            }
            //***** _ Set Right text _ *****//
            fullAccountSummaryCard.setRightText(numberFmt.format(dTotalLeft));

            //***** ___ Add card __ *****//
            linearParent.addView(fullAccountSummaryCard);
        }

        //***** ----- Handle Investments card ----- *****//
        CfsInvestments modelInvests = getDataModel(CfsInvestments.class);
        // The investments card is added only when a total exists, and always after all account
        // cards.
        if(modelInvests.hasAssetsTotalValue())
        {
            //***** ___ Build investment card ___ *****//
            FullAccountSummaryCard fullAccountSummaryCard = new FullAccountSummaryCard(getContext());
                                   fullAccountSummaryCard.setLeftText(getString(R.string.account_summary_investments)); //* Label
                                   fullAccountSummaryCard.setRightText(numberFmt.format(modelInvests.getAssetsTotalValue())); //* Invest amt

            //***** ----- Create cardrow ------ *****//
            RowCfsInvest rowCfsInvest = new RowCfsInvest(getContext());
                         // The row repeats the same total shown in the card header.
                         rowCfsInvest.setTitle(numberFmt.format(modelInvests.getAssetsTotalValue()));
                         rowCfsInvest.setInfo(getString(R.string.balance_current));
                    rowCfsInvest.setOnClickListener(view ->
                    {
                        //** Lookup map locator according to module key
                        try
                        {
                            // The mapping is resolved on click, not when the card is built; if no
                            // "cfs-investments" mapping exists the click does nothing.
                            NavModuleMap     modelMap = getDataModel(NavModuleMap.class);
                            ModuleMapping modelMapping = modelMap.getModuleMappingFromKey(getActivity(),
                                    "cfs-investments");

                            //** Navigate to FragObtModule according to module name and url
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_ID_TITLE",      modelMapping.getDesc());
                            bundle.putString("BUNDLE_ID_URL_SUFFIX", modelMapping.getUrl());
                            showScreen(FragObtModule.class, R.id.navfragobt, bundle);
                        }
                        catch(NoSuchMappingException e)
                        {
                            //** No mapping available: nothing to open
                        }

                    });

                    //***** ----- Add rows and card to parent ----- *****//
                            fullAccountSummaryCard.addRow(rowCfsInvest);
                            linearParent.addView(fullAccountSummaryCard);
        }
    }

    //------------------------------------------------------------------------
    // HELPERS
    //------------------------------------------------------------------------
    /**
     * Return description of each accounttype
     */
    private String getTypeLabel(String sAcctType)
    {
        // Case-sensitive match on the group key; an unlisted key is shown as its raw code.
        switch(sAcctType)
        {
            case "CHEK": return getString(R.string.account_type_checking);
            case "M360": return getString(R.string.account_type_mortgage);
            case "CRDT": return getString(R.string.account_type_credit);
            case "ESCO": return getString(R.string.account_type_escrow);
            case "SHARE": return getString(R.string.account_type_shares);
            case "INVS" : return getString(R.string.account_type_investments);
            case "CERT": return getString(R.string.account_type_certificates);
            case "SAVE": return getString(R.string.account_type_savings);
            case "LOAN": return getString(R.string.account_type_loans); //** Loan accounts
            default: return sAcctType;

        }
    }

    /**
     * Create account info label used by FullAccountsSummaryRow according to account type
     */
    private String getInfoText(String sAcctType, ObtAccount account)
    {
        // Formatters are created per call because SimpleDateFormat keeps mutable state and cannot
        // be shared across threads.
        SimpleDateFormat    dbFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Output has no zero padding on month or day and a two-digit year.
        SimpleDateFormat    rdcFormat = new SimpleDateFormat("M/d/yy");

        switch(sAcctType)
        {
            case "INVS": //** Display last trx date
                try
                {
                    // The "T" between date and time is swapped for a space to fit dbFormat.
                    // parse(String) stops after the seconds, so trailing text such as fractions or
                    // a zone is ignored.
                    Date date = dbFormat.parse(account.getOtbLastTransactionDate().replace("T", " "));
                    return String.format("%s %s", getString(R.string.account_info_last_transaction), rdcFormat.format(date));
                }
                catch(ParseException e) {}
                break;

            case "CERT": //** Display maturity date
                try
                {
                    // The maturity date comes from the certificate model, matched by the account's
                    // suffix.
                    ObtCertificates certificatesModel = getDataModel(ObtCertificates.class);
                    ObtCertificate certificate = certificatesModel.getCertificate(account.getSuffix());
                    Date date = dbFormat.parse(certificate.getMaturityDate().replace("T", " "));

                    return String.format("%s %s", getString(R.string.account_info_maturity), rdcFormat.format(date));
                }
                catch(ParseException e) { }
                break;

            // Loan, M360 and credit accounts all show the next payment date.
            case "LOAN":
            case "M360":
            case "CRDT": //** Display next payment date
                try
                {
                    Date date = dbFormat.parse(account.getNextPaymentDate().replace("T", " "));
                    return String.format("%s %s", getString(R.string.account_info_next_payment), rdcFormat.format(date));
                }
                catch(ParseException e) { }
                break;
        }
        //** All other accounts: account info text is empty
        return "";
    }
}
