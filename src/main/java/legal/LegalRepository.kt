package legal

import com.mirotra.customer.core.base.network.PosBaseResponse
import com.mirotra.customer.core.common.application.Application
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Loads one legal document's HTML from the POS server; url is where it is, relative to the server's base URL. */
class LegalRepository(private val url: String) {
    interface Api {
        @GET
        fun getDocument(@Url url: String): Call<PosBaseResponse<String>>
    }

    /** Waits for the server's answer, so it is called off the main thread. */
    fun loadDocument(): LegalResult {
        val response = Application.getComponent().api(Api::class.java).getDocument(url).execute()
        val html = response.body()?.result
        return if (html != null) LegalResult.Success(html) else LegalResult.Error(response.code())
    }
}
