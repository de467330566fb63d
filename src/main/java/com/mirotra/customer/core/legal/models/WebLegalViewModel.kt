/*
 * Holds a legal document's text and a loading flag as Compose state. loadLegalInfo sets the flag,
 * then fetches the document from the repository on the IO dispatcher. On success it stores the
 * text and clears the flag; any other outcome only clears the flag.
 */
package com.mirotra.customer.core.legal.models

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mirotra.customer.core.common.helpers.Logger
import legal.LegalRepository
import legal.LegalResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebLegalViewModel(
    private val repository: LegalRepository,
    private val urlWithoutHtmlData: String = ""
) : ViewModel() {
    private val loading = mutableStateOf(false)
    private val content = mutableStateOf("")

    private fun storeContent(value: String) {
        content.value = value
        loading.value = false
    }

    fun isLoading() = loading.value

    fun getContent() = content.value

    fun getUrlWithoutHtmlData(): String {
        return urlWithoutHtmlData
    }

    fun loadLegalInfo() {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // If loadDocument throws, the catch branch evaluates to Unit, so result takes the else
            // branch below and the flag is cleared a second time.
            val result = try {
                repository.loadDocument()
            } catch (ex: Exception) {
                Logger.error(ex.message)
                setLoading(false)
            }

            when (result) {
                is LegalResult.Success -> storeContent(result.data as String)
                else -> setLoading(false)
            }
        }
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }
}
