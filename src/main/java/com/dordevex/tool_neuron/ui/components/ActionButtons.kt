/*
 * Provides a family of Compose action controls that share one look: square icon buttons, a button
 * ringed by a spinner, a segmented strip of actions, icon-and-text buttons, toggle buttons, a
 * switch, and a single-choice group with a sliding highlight. Most read their size and icon
 * padding from LocalDimens at composition time and default to a primary container at 8% alpha with
 * primary content. State such as checked, selectedItem, isLoading and enabled comes from the
 * caller, and each change is reported back through a callback. Paired overloads differ only in
 * taking a drawable resource id or an ImageVector.
 */
package com.dordevex.tool_neuron.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.model.ui.ActionIcon
import com.dordevex.tool_neuron.model.ui.ActionItem
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.Motion
import com.dordevex.tool_neuron.ui.theme.defaultTnShapes
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/**
 * Square icon button for a drawable resource. The fixed size is appended after the caller's
 * modifier, so a size the caller already set comes earlier in the chain and takes precedence.
 */
@Composable
fun ActionButton(
	onClickListener: () -> Unit,
	@DrawableRes icon: Int,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	shape: Shape = defaultTnShapes.actionIcon,
	colors: IconButtonColors = IconButtonDefaults.filledIconButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	)
) {
	val dimens = LocalDimens.current

	FilledIconButton(
		modifier = modifier.size(dimens.actionIconSize),
		shape = shape,
		colors = colors,
		onClick = onClickListener,
	) {
		// painterResource loads the drawable by id, and the icon padding insets the glyph inside
		// the fixed button square.
		Icon(
			painter = painterResource(icon),
			contentDescription = contentDescription,
			modifier = Modifier.padding(dimens.actionIconPadding)
		)
	}
}

/**
 * Same as the ImageVector ActionButton but without a size, so the button keeps FilledIconButton's
 * default size or whatever the caller's modifier sets; dimens is read only for the icon padding.
 */
@Composable
fun ActionButtonNormalSize(
	onClickListener: () -> Unit,
	icon: ImageVector,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	shape: Shape = defaultTnShapes.actionIcon,
	colors: IconButtonColors = IconButtonDefaults.filledIconButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	)
) {
	val dimens = LocalDimens.current

	FilledIconButton(
		modifier = modifier,
		shape = shape,
		colors = colors,
		onClick = onClickListener,
	) {
		Icon(
			imageVector = icon,
			contentDescription = contentDescription,
			modifier = Modifier.padding(dimens.actionIconPadding)
		)
	}
}

/**
 * ImageVector overload whose callback is named onClick rather than onClickListener, so callers
 * using named arguments must use that name here.
 */
@Composable
fun ActionButton(
	onClick: () -> Unit,
	icon: ImageVector,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	shape: Shape = defaultTnShapes.actionIcon,
	colors: IconButtonColors = IconButtonDefaults.filledIconButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	)
) {
	val dimens = LocalDimens.current

	FilledIconButton(
		modifier = modifier.size(dimens.actionIconSize),
		shape = shape,
		colors = colors,
		onClick = onClick,
	) {
		Icon(
			imageVector = icon,
			contentDescription = contentDescription,
			modifier = Modifier.padding(dimens.actionIconPadding)
		)
	}
}

/**
 * Button sitting inside a spinning ring, with a stop icon by default. It has no shape parameter,
 * because the button is always fully rounded from LocalTnShapes to sit inside the circular ring.
 */
@Composable
fun ActionProgressButton(
	onClickListener: () -> Unit,
	icon: ImageVector = TnIcons.PlayerStop,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	colors: IconButtonColors = IconButtonDefaults.filledIconButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	)
) {
	val dimens = LocalDimens.current
	val tnShapes = LocalTnShapes.current

	Box(
		modifier = modifier,
		contentAlignment = Alignment.Center
	) {
		// No progress value is passed, so the ring spins indeterminately; it is drawn first, so
		// the button composes on top of it.
		CircularProgressIndicator(
			modifier = Modifier.size(dimens.actionIconSize),
			color = MaterialTheme.colorScheme.primary,
			strokeWidth = 2.dp,
			trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
		)
		// The button is 8dp smaller than the ring: with a 40dp actionIconSize it is 32dp, leaving
		// a 4dp band on each side where the ring shows.
		FilledIconButton(
			modifier = Modifier.size(dimens.actionIconSize - 8.dp),
			shape = tnShapes.full,
			colors = colors,
			onClick = onClickListener,
		) {
			Icon(
				imageVector = icon,
				contentDescription = contentDescription,
				modifier = Modifier.padding(dimens.actionIconPadding)
			)
		}
	}
}

/**
 * Opt-in is needed because LoadingIndicator belongs to the expressive Material 3 API.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MultiActionButton(
	actions: List<ActionItem>,
	modifier: Modifier = Modifier,
	shape: Shape = defaultTnShapes.actionIcon,
	containerColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
	contentColor: Color = MaterialTheme.colorScheme.primary,
	dividerColor: Color = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)
) {
	val dimens = LocalDimens.current

	// Only the height is fixed. The width grows with the list: n square cells plus n-1 one-dp
	// dividers, so three actions take 3 × actionIconSize + 2dp. An empty list renders the Surface
	// with no cells.
	Surface(
		modifier = modifier.height(dimens.actionIconSize),
		shape = shape,
		color = containerColor
	) {
		Row(
			verticalAlignment = Alignment.CenterVertically
		) {
			actions.forEachIndexed { index, item ->
				val isDisabled = !item.enabled
				// Disabled cells draw their icon or loading indicator at 30% of contentColor's
				// alpha.
				val color = if (isDisabled) contentColor.copy(alpha = 0.3f) else contentColor

				Box(
					modifier = Modifier
						.size(dimens.actionIconSize)
						.then(
							if (item.enabled) {
								// Only enabled cells get a click handler, so a disabled cell
								// ignores taps entirely. indication = null shows no ripple, and
								// the interaction source is remembered per position.
								Modifier.clickable(
									interactionSource = remember(index) { MutableInteractionSource() },
									indication = null,
									onClick = item.onClick
								)
							} else Modifier
						),
					contentAlignment = Alignment.Center
				) {
					// The loading indicator replaces the icon but leaves the click handler in
					// place when the item is enabled.
					if (item.isLoading) {
						LoadingIndicator(
							modifier = Modifier.size(dimens.actionIconSize - 12.dp),
							color = color
						)
					} else {
						// The icon source picks the Icon overload: an ImageVector directly, or a
						// drawable id through painterResource.
						when (val icon = item.icon) {
							is ActionIcon.Vector -> {
								Icon(
									imageVector = icon.imageVector,
									contentDescription = item.contentDescription,
									modifier = Modifier.padding(dimens.actionIconPadding),
									tint = color
								)
							}
							is ActionIcon.Resource -> {
								Icon(
									painter = painterResource(icon.resId),
									contentDescription = item.contentDescription,
									modifier = Modifier.padding(dimens.actionIconPadding),
									tint = color
								)
							}
						}
					}
				}

				// Dividers go only between cells: three actions give two dividers, after index 0
				// and 1. Each is 14dp shorter than the strip.
				if (index < actions.lastIndex) {
					VerticalDivider(
						modifier = Modifier.height(dimens.actionIconSize - 14.dp),
						thickness = 1.dp,
						color = dividerColor
					)
				}
			}
		}
	}
}

/**
 * Pill button with a drawable icon and a label. The height is fixed to actionIconSize and the
 * width follows the content, with 14dp horizontal padding. enabled is passed to FilledTonalButton,
 * which then uses its disabled colors and ignores clicks.
 */
@Composable
fun ActionTextButton(
	onClickListener: () -> Unit,
	@DrawableRes icon: Int,
	text: String,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	colors: ButtonColors = ButtonDefaults.filledTonalButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	),
	shape: Shape = defaultTnShapes.actionIcon
) {
	val dimens = LocalDimens.current
	FilledTonalButton(
		modifier = modifier.height(dimens.actionIconSize),
		shape = shape,
		colors = colors,
		enabled = enabled,
		onClick = onClickListener,
		contentPadding = PaddingValues(horizontal = 14.dp)
	) {
		// The icon uses the small icon size rather than the padded action-icon sizing, so it fits
		// beside the text, and a 6dp gap separates them.
		Icon(
			painter = painterResource(icon),
			contentDescription = contentDescription,
			modifier = Modifier.size(dimens.iconSm)
		)
		Spacer(modifier = Modifier.width(6.dp))
		Text(text = text, style = MaterialTheme.typography.labelMedium)
	}
}

/**
 * ImageVector overload of the text button, with the same layout and defaults.
 */
@Composable
fun ActionTextButton(
	onClickListener: () -> Unit,
	icon: ImageVector,
	text: String,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	colors: ButtonColors = ButtonDefaults.filledTonalButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary
	),
	shape: Shape = defaultTnShapes.actionIcon
) {
	val dimens = LocalDimens.current
	FilledTonalButton(
		modifier = modifier.height(dimens.actionIconSize),
		shape = shape,
		colors = colors,
		enabled = enabled,
		onClick = onClickListener,
		contentPadding = PaddingValues(horizontal = 14.dp)
	) {
		Icon(
			imageVector = icon,
			contentDescription = contentDescription,
			modifier = Modifier.size(dimens.iconSm)
		)
		Spacer(modifier = Modifier.width(6.dp))
		Text(text = text, style = MaterialTheme.typography.labelMedium)
	}
}

/**
 * Icon toggle whose checked state is owned by the caller; onCheckedChange receives the requested
 * new value. The default colors invert when checked: a solid primary container with onPrimary
 * content.
 */
@Composable
fun ActionToggleButton(
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	@DrawableRes icon: Int,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	shape: Shape = defaultTnShapes.actionIcon,
	colors: IconToggleButtonColors = IconButtonDefaults.filledIconToggleButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary,
		checkedContainerColor = MaterialTheme.colorScheme.primary,
		checkedContentColor = MaterialTheme.colorScheme.onPrimary
	)
) {
	val dimens = LocalDimens.current
	FilledIconToggleButton(
		modifier = modifier.size(dimens.actionIconSize),
		checked = checked,
		onCheckedChange = onCheckedChange,
		enabled = enabled,
		shape = shape,
		colors = colors
	) {
		Icon(
			painter = painterResource(icon),
			contentDescription = contentDescription,
			modifier = Modifier.padding(dimens.actionIconPadding)
		)
	}
}

/**
 * ImageVector overload of the toggle button, with the same sizing and colors.
 */
@Composable
fun ActionToggleButton(
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	icon: ImageVector,
	contentDescription: String? = "Description",
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	shape: Shape = defaultTnShapes.actionIcon,
	colors: IconToggleButtonColors = IconButtonDefaults.filledIconToggleButtonColors(
		containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
		contentColor = MaterialTheme.colorScheme.primary,
		checkedContainerColor = MaterialTheme.colorScheme.primary,
		checkedContentColor = MaterialTheme.colorScheme.onPrimary
	)
) {
	val dimens = LocalDimens.current
	FilledIconToggleButton(
		modifier = modifier.size(dimens.actionIconSize),
		checked = checked,
		onCheckedChange = onCheckedChange,
		enabled = enabled,
		shape = shape,
		colors = colors
	) {
		Icon(
			imageVector = icon,
			contentDescription = contentDescription,
			modifier = Modifier.padding(dimens.actionIconPadding)
		)
	}
}

/**
 * Forwards to CuteSwitch with a fixed 52×30dp track and a 22dp thumb, so every action switch has
 * the same size regardless of theme dimens.
 */
@Composable
fun ActionSwitch(
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true
) {
	CuteSwitch(
		checked = checked,
		onCheckedChange = onCheckedChange,
		modifier = modifier,
		enabled = enabled,
		width = 52.dp,
		height = 30.dp,
		thumbSize = 22.dp
	)
}

/**
 * Segmented single-choice control. The items split the width evenly, and a highlight slides under
 * the selected one.
 */
@Composable
fun <T> ActionToggleGroup(
	items: List<T>,
	selectedItem: T,
	onItemSelected: (T) -> Unit,
	itemLabel: (T) -> String,
	modifier: Modifier = Modifier,
	enabled: Boolean = true
) {
	// An empty list draws nothing; this also keeps the width division below from dividing by zero.
	if (items.isEmpty()) return
	val dimens = LocalDimens.current
	val tnShapes = LocalTnShapes.current
	// indexOf returns -1 for an item not in the list, which is coerced to 0 so the first item is
	// highlighted. With duplicate items, only the first equal one can be highlighted.
	val selectedIndex = items.indexOf(selectedItem).coerceAtLeast(0)

	Surface(
		modifier = modifier
			.fillMaxWidth()
			.height(dimens.actionIconSize),
		shape = tnShapes.actionIcon,
		color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
	) {
		// BoxWithConstraints exposes the measured maxWidth, which the highlight needs to size and
		// position itself.
		BoxWithConstraints {
			// With 300dp and three items, each slot is 100dp.
			val itemWidth = maxWidth / items.size
			// The highlight's x offset animates to the slot start: selecting index 2 of 100dp
			// slots targets 200dp.
			val indicatorOffset by animateDpAsState(
				targetValue = itemWidth * selectedIndex,
				animationSpec = Motion.interactive(),
				label = "toggleIndicatorOffset"
			)

			// Sliding highlight behind the selected item
			Box(
				modifier = Modifier
					.offset(x = indicatorOffset + 2.dp)
					.padding(vertical = 2.dp)
					.width(itemWidth - 4.dp)
					.height(dimens.actionIconSize - 4.dp)
					.background(
						color = MaterialTheme.colorScheme.primary,
						shape = tnShapes.actionIcon
					)
			)

			// The labels row is composed after the highlight, so the text draws on top. weight(1f)
			// gives equal cells that line up with itemWidth.
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.height(dimens.actionIconSize),
				verticalAlignment = Alignment.CenterVertically
			) {
				items.forEachIndexed { index, item ->
					val selected = index == selectedIndex
					// Disabled wins over selected, so a selected item in a disabled group shows
					// dimmed text over the still-visible primary highlight.
					val targetColor = when {
						!enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
						selected -> MaterialTheme.colorScheme.onPrimary
						else -> MaterialTheme.colorScheme.onSurfaceVariant
					}
					// Each item animates its own label color, keyed by index in the label.
					val contentColor by animateColorAsState(
						targetValue = targetColor,
						animationSpec = Motion.state(),
						label = "toggleItemColor$index"
					)

					// Clipping before clickable keeps the tap area inside the rounded shape. The
					// onClick lambda is remembered per callback and item so it is not recreated on
					// every recomposition, and enabled = false blocks taps.
					Box(
						modifier = Modifier
							.weight(1f)
							.height(dimens.actionIconSize)
							.clip(tnShapes.actionIcon)
							.clickable(
								interactionSource = remember(index) { MutableInteractionSource() },
								indication = null,
								enabled = enabled,
								onClick = remember(onItemSelected, item) {
									{ onItemSelected(item) }
								}
							),
						contentAlignment = Alignment.Center
					) {
						// Labels stay on one line and are ellipsized when the slot is too narrow;
						// the selected label is semibold.
						Text(
							text = itemLabel(item),
							color = contentColor,
							fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
							overflow = TextOverflow.Ellipsis,
							maxLines = 1,
							style = MaterialTheme.typography.labelMedium
						)
					}
				}
			}
		}
	}
}
