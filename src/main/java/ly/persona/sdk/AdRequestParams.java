/*
 * Turns the settings for an ad call into a ParamMap and leaves out each value that is null or
 * empty, so an unset field sends no key at all; subclasses extend buildParams with extra keys.
 */
package ly.persona.sdk;

import android.text.TextUtils;

import java.util.List;

import ly.persona.sdk.model.ParamMap;
import ly.persona.sdk.util.CollectionUtils;

class AdRequestParams {

    public String connectionType;
    public String placementId;
    public Integer numOfCampaigns;
    public List<String> cachedCampaignIds;

    AdRequestParams(String connectionType, String placementId, Integer numOfCampaigns, List<String> cachedCampaignIds) {
        this.connectionType = connectionType;
        this.placementId = placementId;
        this.numOfCampaigns = numOfCampaigns;
        this.cachedCampaignIds = cachedCampaignIds;
    }

    ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        if (!TextUtils.isEmpty(connectionType)) {
            params.add("connectionType", connectionType);
        }

        if (!TextUtils.isEmpty(placementId)) {
            params.add("placementId", placementId);
        }

        if (numOfCampaigns != null) {
            // The count is sent as text, so 3 becomes "3".
            params.add("numOfCampaigns", numOfCampaigns.toString());
        }

        if (CollectionUtils.isNotEmpty(cachedCampaignIds)) {
            // add is called with the same key once per non-empty id, so the ids a, "" and b give
            // two cachedCampaignIds entries.
            for (String ci : cachedCampaignIds) {
                if (!TextUtils.isEmpty(ci)) {
                    params.add("cachedCampaignIds", ci);
                }
            }
        }

        return params;
    }
}
