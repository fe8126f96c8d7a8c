/*
 * Declares an empty fragment that only inflates the network status layout.
 */
package com.alneria

import androidx.fragment.app.Fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NetworkStatusFragment : Fragment(R.layout.fragment_network_status)
