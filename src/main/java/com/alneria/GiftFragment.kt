/*
 * A fragment that only inflates the fragment_gift layout, adding no behaviour of its own.
 */
package com.alneria

import androidx.fragment.app.Fragment

class GiftFragment : Fragment(R.layout.fragment_gift)
