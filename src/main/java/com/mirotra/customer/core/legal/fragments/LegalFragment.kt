/*
 * One fragment class serves two screens, chosen by its argument. Given a LegalDocument name, it
 * gets a WebLegalViewModel for that document and renders the fetched HTML in a WebView. Without
 * one, it lists the documents LegalDocument reports as existing. Tapping an entry replaces this
 * fragment in its container with a new instance for that document and adds the change to the back
 * stack, so Back returns to the list.
 */
package com.mirotra.customer.core.legal.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.mirotra.customer.core.legal.models.LegalDocument
import com.mirotra.customer.core.legal.models.WebLegalViewModel
import com.yumasoft.ypos.rashensushen.customer.R
import config.AppConfig
import legal.LegalRepository

/** A legal document's HTML, loaded from the POS server into a web view; without a document, the list of the tenant's documents. */
class LegalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or null argument selects list mode. A name matching no constant makes valueOf
        // throw IllegalArgumentException.
        val document = arguments?.getString(ARG_DOCUMENT)?.let { LegalDocument.valueOf(it) }
        val viewModel = document?.let {
            ViewModelProvider(this, viewModelFactory {
                // The initializer runs only when the provider holds no model for this fragment, so
                // loadLegalInfo starts once and is not repeated when the view is recreated or the
                // configuration changes.
                initializer { WebLegalViewModel(LegalRepository(it.documentUrl)).apply { loadLegalInfo() } }
            })[WebLegalViewModel::class.java]
        }
        return ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxSize().padding(16.dp)) {
                    Text(stringResource(document?.nameRes ?: R.string.legal_documents_title), style = MaterialTheme.typography.titleLarge)
                    if (viewModel == null) DocumentList() else Document(viewModel)
                }
            }
        }
    }

    @Composable
    private fun DocumentList() {
        LegalDocument.getExistingDocuments().forEach { document ->
            Text(stringResource(document.nameRes), Modifier.fillMaxWidth().clickable { open(document) }.padding(vertical = 12.dp))
        }
    }

    @Composable
    private fun Document(viewModel: WebLegalViewModel) {
        when {
            // Loading is checked first, so the empty content during the fetch shows the spinner.
            // Empty content after loading is treated as a failed load.
            viewModel.isLoading() -> CircularProgressIndicator(Modifier.padding(16.dp))
            viewModel.getContent().isEmpty() -> Text(stringResource(R.string.legal_load_failed), Modifier.padding(vertical = 12.dp))
            else -> AndroidView({ WebView(it) }, Modifier.fillMaxSize()) {
                // Using AppConfig.baseUrl as the base makes relative links and resources in the
                // HTML resolve against the server.
                it.loadDataWithBaseURL(AppConfig.baseUrl, viewModel.getContent(), "text/html", "utf-8", null)
            }
        }
    }

    private fun open(document: LegalDocument) {
        // A fragment's id is the container it was added to, so the chosen document takes over the
        // same slot.
        parentFragmentManager.beginTransaction().replace(id, newInstance(document)).addToBackStack(null).commit()
    }

    companion object {
        private const val ARG_DOCUMENT = "legal_document"

        /**
         * The enum is stored by name, or as null for list mode, and onCreateView turns it back
         * with valueOf.
         */
        fun newInstance(document: LegalDocument?) = LegalFragment().apply { arguments = bundleOf(ARG_DOCUMENT to document?.name) }
    }
}
