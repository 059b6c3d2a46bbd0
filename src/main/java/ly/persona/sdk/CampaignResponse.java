package ly.persona.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /campaigns: the video campaigns for a placement, each with its impression, video file,
 * end card page and click URL.
 */
final class CampaignResponse extends ApiResponse {

    final List<Campaign> campaigns = new ArrayList<>();

    /**
     * Null when {@link #read} throws or a campaign is not an object; an error answer has no
     * campaigns.
     */
    static CampaignResponse fromResponse(HttpClient.HttpResponse resp) {
        CampaignResponse response = new CampaignResponse();
        try {
            JSONObject json = response.read(resp);
            JSONArray result = json == null ? null : json.optJSONArray("result");
            for (int i = 0; result != null && i < result.length(); i++) {
                JSONObject item = result.getJSONObject(i);
                Campaign campaign = new Campaign();
                campaign.id = item.optString("id");
                campaign.impressionId = item.optString("impressionId");
                campaign.videoUrl = item.optString("videoUrl");
                campaign.endCardUrl = item.optString("endCardUrl");
                campaign.clickUrl = item.optString("clickUrl");
                response.campaigns.add(campaign);
            }
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    static final class Campaign {
        String id;
        String impressionId;
        String videoUrl;
        String endCardUrl;
        String clickUrl;
    }
}
