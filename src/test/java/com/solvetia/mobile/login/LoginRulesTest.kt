package com.solvetia.mobile.login

import android.app.Application
import android.os.Looper
import app.account.AccountUtil
import app.focus.LoginEntry
import cloud.welsalia.sdk.XbaseApiClient
import cloud.welsalia.sdk.config.XbaseHostConfig
import com.solvetia.mobile.R
import com.solvetia.mobile.base.startup.AccountStartup
import com.solvetia.mobile.base.startup.XAppStartup
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The login form's rules before anything is sent (address, password), and a sign-in that the
 * account API refuses: the screen gets the server's reason and no one is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRulesTest {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    private fun LoginViewModel.loginAndWait(mail: String, password: String) {
        userLoginByUserName(mail, password)
        val deadline = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (uiState.value.isLoading && System.currentTimeMillis() < deadline)
    }

    @Test
    fun badInputIsRefusedHereAndARefusedSignInShowsTheServersReason() {
        var requests = 0
        server.createContext("/") { exchange ->
            requests++
            val reply = "{\"error\":\"invalid_grant\",\"error_description\":\"wrong password\"}".toByteArray()
            exchange.sendResponseHeaders(400, reply.size.toLong())
            exchange.responseBody.write(reply)
            exchange.close()
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        XAppStartup().create(app)
        AccountStartup().create(app)
        XbaseApiClient.setHostConfig(XbaseHostConfig().apply { mApiOrigin = "http://127.0.0.1:" + server.address.port })
        val model = LoginViewModel(LoginEntry())

        model.loginAndWait("not-an-address", "secret")
        assertEquals(R.string.account_email_input_valid_hint, model.uiState.value.resId)
        model.loginAndWait("me@example.com", "")
        assertEquals(R.string.account_login_password_input_empty_hint, model.uiState.value.resId)
        assertEquals(0, requests)

        model.loginAndWait("me@example.com", "bad")
        assertEquals(true, model.uiState.value.isError)
        assertEquals("wrong password", model.uiState.value.msg)
        assertFalse(AccountUtil.isOnline())
    }
}
