/*
 * Builds the account screen in Compose: a scrollable column with an optional logo, a title, a card
 * of menu rows, an optional survey switch and a card of support contacts. AccountMenu only lays
 * out these pieces and passes its callbacks down. Menu taps reach onMenuItemClick through MenuList
 * and MenuItemRow, and switch changes reach onFeedbackChange. No state lives here, so the caller
 * owns the checked value and must pass the new value back in for the switch to move.
 */
package account

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ForwardIcon
import ui.theme.ThemedContent

@Composable
fun AccountMenu(
  menuList: List<AccountMenuItem>,
  onMenuItemClick: (AccountMenuItem) -> Unit,
  onPdfOpenClick: (String) -> Unit,
  feedbackChecked: Boolean? = true,
  onFeedbackChange: (Boolean) -> Unit = {},
) {
  ThemedContent {
    // The background comes before verticalScroll so it fills the whole screen. statusBarsPadding
    // comes after it, so the status-bar inset belongs to the content and scrolls away with it.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(ChatTheme.colors.background)
        .verticalScroll(rememberScrollState())
        .statusBarsPadding()
    ) {
      if (BuildConfig.FEATURE_MAIN_SCREENS_LOGO) {
        Image(
          painter = painterResource(R.drawable.fmba_logo),
          contentDescription = null,
          modifier = Modifier.padding(top = 6.dp, bottom = 6.dp)
        )
      }
      Title(
        modifier = Modifier.padding(top = 12.dp)
      )
      MenuList(
        modifier = Modifier.padding(top = 28.dp),
        menuList = menuList,
        onItemClick = onMenuItemClick,
      )
      // The survey section needs two things: a non-null feedbackChecked and the FEATURE_RATING
      // flag. Passing null hides it even when the flag is on.
      feedbackChecked?.let { checked ->
        if (BuildConfig.FEATURE_RATING) {
          FeedbackSection(
            modifier = Modifier.padding(top = 24.dp),
            checked = checked,
            onCheckedChange = onFeedbackChange,
          )
        }
      }
      SupportContacts(modifier = Modifier.padding(top = 32.dp, bottom = 32.dp))
    }
  }
}

@Composable
fun MenuItemRow(
  modifier: Modifier = Modifier,
  item: AccountMenuItem,
  onClick: (AccountMenuItem) -> Unit,
) {
  // The whole row takes the tap and hands its own item to onClick, so one shared callback can
  // serve every row.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .clickableWithRipple { onClick(item) },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    Image(
      painter = painterResource(item.iconRes),
      contentDescription = null,
      modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
    )
    // weight(1f) gives the title all the width left over, which pushes ForwardIcon to the end. A
    // long title is cut to one line with an ellipsis rather than wrapping.
    Text(
      text = stringResource(item.titleRes),
      color = ChatTheme.colors.textPrimary,
      lineHeight = 22.sp,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      modifier = Modifier
        .weight(1f)
        .padding(vertical = 12.dp)
    )
    ForwardIcon(
      modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
    )
  }
}

@Composable
fun Title(
  modifier: Modifier = Modifier,
) {
  Text(
    text = stringResource(R.string.account_title),
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp),
    color = ChatTheme.colors.textPrimary,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
    lineHeight = 28.sp,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
  )
}

@Composable
fun MenuList(
  modifier: Modifier = Modifier,
  menuList: List<AccountMenuItem>,
  onItemClick: (AccountMenuItem) -> Unit,
) {
  // clip comes before background so the surface colour, and the rows' ripples, get the rounded
  // corners. An empty menuList still draws this column, but with no rows in it.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp)
      .clip(RoundedCornerShape(8.dp))
      .background(ChatTheme.colors.surface)
  ) {
    menuList.forEachIndexed { index, item ->
      MenuItemRow(
        item = item,
        onClick = onItemClick,
      )
      // A divider goes only between rows. With three items, one comes after index 0 and one after
      // index 1, and none after the last.
      if (index < menuList.lastIndex) {
        Spacer(
          modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(ChatTheme.colors.background),
        )
      }
    }
  }
}

@Composable
fun FeedbackSection(
  modifier: Modifier = Modifier,
  checked: Boolean = true,
  onCheckedChange: (Boolean) -> Unit = {},
) {
  // The first horizontal padding sits outside the background and acts as a margin. The second sits
  // inside it, so the card's edge falls between the two.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp)
      .background(ChatTheme.colors.surface, RoundedCornerShape(8.dp))
      .padding(horizontal = 16.dp, vertical = 10.dp),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
      Text(
        text = "Разрешить опросы",
        color = ChatTheme.colors.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      Text(
        text = "Заботимся о качестве медицинских консультаций и предоставляемых услуг",
        color = ChatTheme.colors.textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
      )
    }
    // The Switch only shows the checked value it is given and reports taps through
    // onCheckedChange. It does not change by itself.
    Switch(
      checked = checked,
      onCheckedChange = onCheckedChange,
      modifier = Modifier.size(50.dp),
      colors = SwitchDefaults.colors(
        checkedThumbColor = ChatTheme.colors.accent,
        checkedTrackColor = ChatTheme.colors.accent,
      ),
    )
  }
}

@Composable
fun SupportContacts(
  modifier: Modifier = Modifier,
) {
  val context = LocalContext.current
  // The key and the raw text are the same constant, so this runs once for each place it is used.
  // It strips spaces and dashes, so "8 800 000-00-00" becomes "88000000000". Only this digits-only
  // form is stored as the annotation, while the spaced form is what the user sees.
  val phoneValue = remember("8 800 000-00-00") {
    val raw = "8 800 000-00-00"
    raw.replace(" ", "").replace("-", "")
  }
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp)
      .clip(RoundedCornerShape(8.dp))
      .background(ChatTheme.colors.surface)
      .padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // Each contact is an AnnotatedString whose link part carries a tag and value. That whole
    // string, along with the current context, is handed to ContactActionHandler as the click
    // handler.
    buildList<AnnotatedString> {
      add(buildContact(stringResource(R.string.account_tech_support_phone), "phone", "8 800 000-00-00", phoneValue))
      add(buildContact(stringResource(R.string.account_tech_support_email), "email", "help@support.example", "help@support.example"))
    }.forEach { contact ->
      ClickableText(
        text = contact,
        modifier = Modifier.fillMaxWidth(),
        style = ChatTheme.typography.body.copy(
          color = ChatTheme.colors.textPrimary,
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
          letterSpacing = 0.sp,
          textAlign = TextAlign.Start,
          lineHeight = 20.sp,
        ),
        overflow = TextOverflow.Ellipsis,
        onClick = ContactActionHandler(contact, context),
      )
    }
  }
}

@Composable
fun buildContact(
  label: String,
  tag: String,
  value: String,
  tagValue: String,
): AnnotatedString {
  return buildAnnotatedString {
    append(label)
    pushStyle(SpanStyle(color = ChatTheme.colors.link))
    // The annotation starts after the label, so a click on the label text has no tag over it.
    // tagValue may differ from the value shown, as with the phone number.
    pushStringAnnotation(tag = tag, annotation = tagValue)
    append(" ")
    append(value)
    // There are two pops for the two pushes, the annotation first and then the style. This closes
    // both spans right after value.
    pop()
    pop()
  }
}
