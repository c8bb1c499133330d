/*
 * Runs social sign-in as a chain of LiveData switchMaps. signIn posts a provider/token event, and
 * the repository exchanges it for tokens. The result is then mapped to an AuthStatus while the
 * tokens are saved. The profile is fetched once both the exchange and authState are AUTHORIZED.
 * The chain does its work only while its outputs are observed, since switchMap sources are active
 * only then.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.evveno.android.data.api.SocialMediaProvider
import com.evveno.android.data.api.SocialSignInResponseRequest
import com.evveno.android.model.Profile
import com.evveno.android.model.tokens.TokenExchangeResponse
import app.auth.model.AuthStatus
import app.data.model.Resource
import app.data.model.Status
import app.data.repository.Repository
import app.util.AppPreferences
import app.util.Event
import app.util.CombinedLiveData
import app.util.EmptyLiveData
import org.koin.core.KoinComponent
import org.koin.core.inject

class LoginViewModel : ViewModel(), KoinComponent {
    private val repository: Repository by inject()
    private val preferences: AppPreferences by inject()

    val authState = MutableLiveData(AuthStatus.PENDING)
    val errorEvent = MutableLiveData<Event<String?>>()
    val socialSignInEvent = MutableLiveData<Event<Pair<SocialMediaProvider, String>>>()
    val tokenExchange: LiveData<Resource<TokenExchangeResponse>> =
        Transformations.switchMap(socialSignInEvent) {
            // An event whose peek() is null yields EmptyLiveData, so no repository call is made.
            if (it.peek() == null) {
                EmptyLiveData.create()
            } else {
                repository.socialSignIn(
                    SocialSignInResponseRequest(
                        it.content.first.value,
                        it.content.second,
                        "00000000-0000-0000-0000-000000000000"
                    )
                )
            }
        }
    val authStatus: LiveData<AuthStatus> = Transformations.switchMap(tokenExchange) { res ->
        MutableLiveData<AuthStatus>().also {
            // A new LiveData is made for each exchange emission. SUCCESS stores the access,
            // refresh and chat tokens before reporting AUTHORIZED. ERROR forwards the message
            // through errorEvent, and any other status, such as loading, maps to PENDING.
            it.value = when (res.status) {
                Status.SUCCESS -> {
                    preferences.setAccess(res.data?.access)
                    preferences.setRefresh(res.data?.refresh)
                    preferences.setChatToken(res.data?.chat_token)
                    AuthStatus.AUTHORIZED
                }
                Status.ERROR -> {
                    errorEvent.value = Event(res.message)
                    AuthStatus.UNAUTHORIZED
                }
                else -> AuthStatus.PENDING
            }
        }
    }

    /**
     * LoginNavigationAction reads and clears this flag, so the signup navigation happens only once
     * per ViewModel.
     */
    var pendingNavigation = true

    val profileResult: LiveData<Resource<Profile>> =
        Transformations.switchMap(
            CombinedLiveData(
                authStatus, authState
            )
        ) { (status, state) ->
            if (status == AuthStatus.AUTHORIZED && state == AuthStatus.AUTHORIZED) {
                repository.profile()
            } else {
                EmptyLiveData.create()
            }
        }

    /**
     * Signs the user in with the given social media token.
     */
    fun signIn(token: String, platform: SocialMediaProvider) {
        // authState is set first so that, when the exchange later reports AUTHORIZED,
        // profileResult already sees both values AUTHORIZED and requests the profile.
        authState.value = AuthStatus.AUTHORIZED
        socialSignInEvent.value = Event(platform to token)
    }
}
