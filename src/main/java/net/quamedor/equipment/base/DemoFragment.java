/*
 * Empty fragment with no layout or behaviour of its own.
 */
package net.quamedor.equipment.base;

import androidx.fragment.app.Fragment;

public class DemoFragment extends Fragment {
}
