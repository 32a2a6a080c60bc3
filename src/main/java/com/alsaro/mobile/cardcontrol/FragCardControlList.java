/*
 * Lists the member's cards once the required data models are loaded. dataModelsConfirmedLoaded
 * starts device registration behind a spinner and fills an optional banner, heading and
 * description from config. It then builds one CardPacket per card, in numeric order of the last
 * four digits, and hands them to a CardAdapter. The adapter's callback opens the credit or debit
 * details screen for the chosen card. On Android 13 and later, when push is enabled, it also asks
 * for the notification permission; onStop detaches the adapter callback.
 */
package com.alsaro.mobile.cardcontrol;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.activity.FragNotificationsRequest;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Details;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenu;
import com.alsaro.mobile.datamanagement.notifications.DevicesCards;
import com.alsaro.mobile.datamanagement.notifications.LoadDeviceId;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@ContentType(type = "CardControls")
@RequiredDataModel(models = {NavCardCenterMenu.class, EnabledFeatures.class, MemberInfo.class, CardControlsConfig.class, CardPlastics.class, ObtAccounts.class, LoadDeviceId.class, DevicesCards.class, CardCreditDetails.class}, secure = true, sequentialLoading = true)
@BlockedFeatureTags(tags = BlockedFeature.CARDCONTROLS_ALL)
public class FragCardControlList extends FragmentFullBase
{
    // Kept as a field so onStop can detach its callback; it stays null until the data models have
    // loaded.
    private CardAdapter _cardAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_card_controls_list, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        CardControlsConfig controlsConfig = getDataModel(CardControlsConfig.class);
        EnabledFeatures features = getDataModel(EnabledFeatures.class);
        CardPlastics cards = getDataModel(com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics.class);
        LoadDeviceId loadDeviceId = getDataModel(LoadDeviceId.class);
        DevicesCards devicesCards = getDataModel(DevicesCards.class);
        CardCreditDetails ccDetails = getDataModel(CardCreditDetails.class);

        // The spinner is hidden in the registration callback whatever result code comes back. The
        // rest of the screen is built without waiting for it.
        getActivityNav().showActivitySpinner();

        loadDeviceId.registerDeviceIfNeeded(getActivity(), (code, notUsed) -> getActivityNav().hideActivitySpinner());


        String imgUrl = controlsConfig.getFeatureBannerImage();
        NetworkImageView banner = getView().findViewById(R.id.card_controls_banner);
        // A null or empty banner URL hides the banner, and the heading and description below
        // follow the same rule.
        if (imgUrl != null && !imgUrl.isEmpty())
            banner.setImageUrl(imgUrl, VolleySingleton.getInstance().getImageLoader());
        else
            banner.setVisibility(View.GONE);

        String heading = controlsConfig.getFeatureHeading();
        TextView headingTV = getView().findViewById(R.id.card_controls_heading);
        if (heading != null && !heading.isEmpty())
            headingTV.setText(heading);
        else
            headingTV.setVisibility(View.GONE);

        String desc = controlsConfig.getFeatureDesc();
        TextView descTV = getView().findViewById(R.id.card_controls_desc);
        if (desc != null && !desc.isEmpty())
            descTV.setText(desc);
        else
            descTV.setVisibility(View.GONE);

        // The no-cards message is shown only when the card count is zero.
        getView().findViewById(R.id.card_controls_no_cards).setVisibility((cards.getCardCount() > 0 ? View.GONE : View.VISIBLE));

        ArrayList<String> lfs = cards.getCardsLastFour();
        // The sort is numeric, not by text: 987 comes before 1234, where a string sort would put
        // 1234 first. A value that is not a number makes parseInt throw NumberFormatException.
        Collections.sort(lfs, Comparator.comparingInt(Integer::parseInt));

        // The array has one slot per last-four value, and i fills the slots in sorted order.
        CardPacket[] cardPackets = new CardPacket[lfs.size()];
        int i = 0;
        Card card;
        for (String lf:lfs)
        {
            card = cards.getCard(lf);
            String dueDate = "";
            // Only CC cards look up a due date. Other types, and CC cards without details, pass an
            // empty string.
            if (card.getType().equals("CC"))
            {
                Details creditDetails = ccDetails.getCreditDetails(card.getAccountId());
                if (creditDetails != null)
                    dueDate = creditDetails.getNextPaymentDueDate();
            }
            // CC cards get the credit image URL, and every other type gets the debit image URL.
            cardPackets[i++] = new CardPacket(card, devicesCards.isCardRegistered(lf), (card.getType().equals("CC") ? controlsConfig.getCreditCardImage() : controlsConfig.getDebitCardImage()), dueDate);
        }

        _cardAdapter = new CardAdapter(cardPackets, features.isPushNotificationsEnabled());

        // The last four digits are passed under BUNDLE_ID_CARD_ID. A card type other than CC or AD
        // is still listed, but tapping it throws IllegalStateException.
        _cardAdapter.attachCallback(selected ->
        {
            Bundle b = new Bundle();
            b.putString("BUNDLE_ID_CARD_ID", selected.getLastFourOfCardNumber());

            switch (selected.getType())
            {
                case "CC": // Credit
                    showScreen(FragCardControlCreditDetails.class, R.id.action_cardControlList_to_cardControlCreditDetails, b);
                    break;
                case "AD": // Debit
                    showScreen(FragCardControlDebitDetails.class, R.id.action_cardControlList_to_cardControlDebitDetails, b);
                    break;
                default:
                    throw new IllegalStateException();
            }
        });

        RecyclerView rv = getView().findViewById(R.id.card_controls_recycler);

        // A boolean resource chooses a single-column list or a two-column grid.
        if (!getResources().getBoolean(R.bool.has_landscape_columns))
        {
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        else
        {
            rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
        // A null item animator turns off RecyclerView's change animations.
        rv.setItemAnimator(null);
        rv.setAdapter(_cardAdapter);

        // Runs only when push is enabled and the runtime permission exists (API 33 and up). If a
        // rationale is due, an explanation screen opens; otherwise the permission is requested
        // only when not yet granted.
        if (features.isPushNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
            {
                showScreen(FragNotificationsRequest.class, R.id.action_cardControlList_to_notificationsRequest);
            }
            else
            {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    // Registered as a field so it exists before the fragment starts, which a launcher needs. The
    // result is ignored.
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {});

    @Override
    public void onStop()
    {
        super.onStop();

        // The null check covers a stop that happens before the data models have loaded and the
        // adapter has been created.
        if (_cardAdapter != null)
            _cardAdapter.detachCallback();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The close button is hidden, and the custom header button acts as back.
        com.alsaro.mobile.customview.CuaHeader header = view.findViewById(R.id.header);
        header.setCloseVisibility(View.GONE);
        header.setCustomVisibility(View.VISIBLE);

        header.setCustomAction(v -> getActivityNav().onBackPressed());
    }
}
