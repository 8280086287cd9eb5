/*
 * Loads the onboarding background URL from the configuration's theme options once, when the view
 * model is created. It posts null when the settings or theme options are absent.
 */
package co.belvirex.app.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface

class OnboardingViewModel(
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : ViewModel() {

    val bgImgUrlLiveData = MutableLiveData<String>()

    init {
        val settings = belvirexConfiguration.getSettings()
        bgImgUrlLiveData.postValue(
            settings?.themeOptions?.onboardingBgImgUrl
        )
    }
}
