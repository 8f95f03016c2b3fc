/*
 * Callback for a content load: success delivers the audio items, promoted apps and online sections
 * together, failure delivers a message.
 */
package com.mivorio.dev540689.app522365.Interfaces;

import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.Models.PromotedApp;

import java.util.List;

public interface OnConnectionListener {
    void onConnectionSuccessful(List<AudioModel> models, List<PromotedApp> promotedApps, List<OnlineSection> sections);

    void onConnectionFailed(String message);
}
