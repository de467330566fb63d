/*
 * Compose rows and tiles of the customer profile screen. Most rows are drawn by the private
 * ProfileRow (icon, text, optional edit icon, click), and tiles by ProfileMenuButton. Edits open a
 * platform AlertDialog or DatePickerDialog built inside the click handler. Each result goes either
 * to ProfileViewModel (updateName, updateBirthday, deleteBinding) or to a caller's callback, as
 * the email does. PointsCard reads the view model's card-linked LiveData, and CardsRow asks it to
 * reload bindings when the row first appears.
 */
package com.mirotra.customer.core.profile.View

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mirotra.customer.core.profile.ViewModel.ProfileViewModel
import com.mirotra.customer.core.profile.network.dtos.ProfileAddressDto
import com.yumasoft.ypos.rashensushen.customer.R
import profiledata.ProfileWithPoints
import java.util.Calendar
import java.util.TimeZone

/** The screen's top bar: a back arrow and the title. */
@Composable
fun ProfileTopBar(title: String, onBack: () -> Unit) {
    // statusBarsPadding comes before height, so the 56 dp bar sits below the status bar inset
    // rather than sharing its space with it.
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.profile_back))
        }
        Text(title, fontSize = 20.sp, fontWeight = FontWeight.Medium)
    }
}

/** The loyalty points balance; it also tells when a loyalty card is linked. */
@Composable
fun PointsCard(icon: Painter, points: String, label: String, viewModel: ProfileViewModel) {
    // observeAsState yields null until the LiveData delivers a value, so the check against true
    // hides the linked note both while the state is unknown and when it is false.
    val cardLinked by viewModel.cardLinkedLive.observeAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.homescreen_background), RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(icon, null, Modifier.size(40.dp))
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(points, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(label)
            if (cardLinked == true) {
                Text(stringResource(R.string.profile_card_linked), fontSize = 12.sp)
            }
        }
    }
}

/** A tile of the menu row: icon over title. */
@Composable
fun ProfileMenuButton(icon: Painter, title: String, onClick: () -> Unit, modifier: Modifier) {
    // The caller's modifier goes first, so its size or weight covers the whole tile. Padding comes
    // after clickable, so the 12 dp margin is part of the tap area.
    Column(
        modifier = modifier
            .background(colorResource(R.color.homescreen_background), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(icon, null, Modifier.size(32.dp))
        Text(title, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
    }
}

/** The addresses tile; a tap lists the saved delivery addresses. */
@Composable
fun AddressesButton(icon: Painter, title: String, addresses: List<ProfileAddressDto>, context: Context, modifier: Modifier) {
    // The dialog is built on each tap from the list captured at the latest composition.
    ProfileMenuButton(icon, title, {
        val dialog = AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, null)
        // An empty list shows a message instead of items; otherwise the address texts are listed,
        // and a null item listener means tapping one does nothing.
        if (addresses.isEmpty()) {
            dialog.setMessage(R.string.profile_no_addresses)
        } else {
            dialog.setItems(addresses.map { it.address }.toTypedArray(), null)
        }
        dialog.show()
    }, modifier)
}

/** The customer's name; a tap edits first and last name. */
@Composable
fun NameRow(viewModel: ProfileViewModel, rootView: View, icon: Painter, name: String, editIcon: Painter) {
    // The fields are prefilled with the view model's current first and last name when the row is
    // tapped. Nothing changes until Save, which sends both texts, edited or not, to updateName.
    ProfileRow(icon, name, editIcon) {
        val context = rootView.context
        val firstName = textField(context, R.string.profile_first_name, viewModel.firstName.value)
        val lastName = textField(context, R.string.profile_last_name, viewModel.lastName.value)
        val fields = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(firstName)
            addView(lastName)
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.profile_edit)
            .setView(fields)
            .setPositiveButton(R.string.profile_save) { _, _ ->
                viewModel.updateName(firstName.text.toString(), lastName.text.toString())
            }
            .setNegativeButton(R.string.profile_cancel, null)
            .show()
    }
}

/** The email, or the hint to add one; a tap edits it. */
@Composable
fun EmailRow(rootView: View, icon: Painter, email: String, editIcon: Painter, onEmailChanged: (String) -> Unit) {
    ProfileRow(icon, email, editIcon) {
        // The email field starts empty instead of holding the current email, and its text goes
        // unchanged to onEmailChanged on Save.
        val field = textField(rootView.context, R.string.profile_email, null)
        // Combining the text class with the email variation asks for an email keyboard layout.
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        AlertDialog.Builder(rootView.context)
            .setTitle(R.string.profile_edit)
            .setView(field)
            .setPositiveButton(R.string.profile_save) { _, _ -> onEmailChanged(field.text.toString()) }
            .setNegativeButton(R.string.profile_cancel, null)
            .show()
    }
}

/** The birthday; a tap picks a new date. */
@Composable
fun BirthdayRow(icon: Painter, birthday: String, editIcon: Painter, viewModel: ProfileViewModel) {
    val context = LocalContext.current
    ProfileRow(icon, birthday, editIcon) {
        // The calendar is in UTC and starts at the current moment, so the picker opens on today's
        // UTC date, not on the stored birthday.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        DatePickerDialog(context, { _, year, month, day ->
            calendar.clear()
            calendar.set(year, month, day)
            // The view model receives both the Date and the text that
            // ProfileWithPoints.formatBirthday makes of it.
            viewModel.updateBirthday(calendar.time, ProfileWithPoints.formatBirthday(calendar.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/**
 * With no edit icon and an empty click handler, the phone is shown but cannot be changed here.
 */
@Composable
fun PhoneRow(icon: Painter, phone: String) {
    ProfileRow(icon, phone, null) {}
}

/** The saved cards: loads them once shown, shows the first and lets the customer delete it. */
@Composable
fun CardsRow(viewModel: ProfileViewModel, icon: Painter, title: String, firstCard: String, context: Context?) {
    // Keyed on Unit, the reload runs once when the row enters composition, not on later
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.reloadBindings()
    }
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(icon, null, Modifier.size(24.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(title)
            // An empty first card shows the no-cards text in its place.
            Text(firstCard.ifEmpty { stringResource(R.string.profile_no_cards) }, fontSize = 12.sp)
        }
        // The delete button needs both a card to name and a context to build the dialog with;
        // without either, it is left out.
        if (firstCard.isNotEmpty() && context != null) {
            IconButton(onClick = {
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.profile_delete_card, firstCard))
                    .setPositiveButton(R.string.profile_delete) { _, _ -> viewModel.deleteBinding() }
                    .setNegativeButton(R.string.profile_cancel, null)
                    .show()
            }) {
                Icon(Icons.Filled.Delete, stringResource(R.string.profile_delete))
            }
        }
    }
}

/** Opens the system settings of the app. */
@Composable
fun SettingsRow(icon: Painter, title: String, context: Context) {
    // The "package:" URI built from this app's package name makes the settings screen open on this
    // app's details page. The 16 dp start padding is applied before ProfileRow's clickable, so the
    // indent stays outside the tap area.
    ProfileRow(icon, title, null, Modifier.padding(start = 16.dp)) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
}

@Composable
fun LegalInfoButton(title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded width reacts to taps.
    Text(
        title,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        color = colorResource(R.color.accent)
    )
}

/**
 * The row is at least 56 dp high and grows with longer text. The text's weight takes all the width
 * left over, which keeps the edit icon at the end.
 */
@Composable
private fun ProfileRow(icon: Painter, text: String, editIcon: Painter?, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth().heightIn(min = 56.dp).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(icon, null, Modifier.size(24.dp))
        Text(text, modifier = Modifier.weight(1f).padding(horizontal = 16.dp))
        // Only the edit icon gets a content description; the leading icon is decorative.
        if (editIcon != null) {
            Image(editIcon, stringResource(R.string.profile_edit), Modifier.padding(end = 10.dp).size(20.dp))
        }
    }
}

/**
 * Builds a single-line field with a hint from a string resource; a null value leaves it empty.
 */
private fun textField(context: Context, hint: Int, value: String?): EditText =
    EditText(context).apply {
        setHint(hint)
        setText(value)
        setSingleLine()
    }
