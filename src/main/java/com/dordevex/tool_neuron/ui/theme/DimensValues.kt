/*
 * Defines three positional sets of layout sizes and a composition local that hands one set to
 * composables. Each set passes values to Dimens in the same order, ending with a plain integer
 * rather than a dp value.
 */
package com.dordevex.tool_neuron.ui.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

// Arguments follow the order of the Dimens constructor.
val CompactDimens = Dimens(
    16.dp, 12.dp, 8.dp, 24.dp, 20.dp, 8.dp, 40.dp,
    2.dp, 4.dp, 8.dp, 12.dp, 16.dp, 24.dp, 32.dp, 48.dp,
    14.dp, 18.dp, 24.dp,
    6.dp, 8.dp, 12.dp, 16.dp, 20.dp, 100.dp,
    12.dp, 10.dp, 1.dp, 30.dp, 6.dp, 8.dp, 8.dp, 48.dp,
    36.dp, 22.dp, 32.dp, 24.dp, 12.dp, 8.dp, 14.dp, 6.dp, 8.dp, 2.dp, 60.dp, 14.dp,
    22,
)

/**
 * Medium values mostly fall between compact and expanded, but its fourth row matches compact
 * exactly (6 to 100 dp).
 */
val MediumDimens = Dimens(
    24.dp, 16.dp, 12.dp, 32.dp, 22.dp, 10.dp, 48.dp,
    2.dp, 4.dp, 8.dp, 14.dp, 18.dp, 26.dp, 34.dp, 52.dp,
    16.dp, 20.dp, 26.dp,
    6.dp, 8.dp, 12.dp, 16.dp, 20.dp, 100.dp,
    14.dp, 12.dp, 1.dp, 34.dp, 7.dp, 9.dp, 9.dp, 52.dp,
    40.dp, 24.dp, 36.dp, 26.dp, 13.dp, 10.dp, 15.dp, 7.dp, 9.dp, 2.dp, 68.dp, 16.dp,
    24,
)

/**
 * Expanded has the largest values, though the 2, 1 and 100 dp entries stay equal across all three
 * sets.
 */
val ExpandedDimens = Dimens(
    32.dp, 24.dp, 16.dp, 40.dp, 24.dp, 12.dp, 56.dp,
    2.dp, 6.dp, 10.dp, 16.dp, 20.dp, 28.dp, 36.dp, 56.dp,
    16.dp, 22.dp, 28.dp,
    6.dp, 10.dp, 14.dp, 18.dp, 22.dp, 100.dp,
    16.dp, 14.dp, 1.dp, 36.dp, 8.dp, 10.dp, 10.dp, 56.dp,
    44.dp, 26.dp, 40.dp, 28.dp, 14.dp, 12.dp, 16.dp, 8.dp, 10.dp, 2.dp, 76.dp, 18.dp,
    26,
)

/**
 * Composables read CompactDimens unless a provider above them supplies another set, and a changed
 * value recomposes only the places that read it.
 */
val LocalDimens = compositionLocalOf { CompactDimens }
