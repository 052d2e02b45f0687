/*
 * Fragment subclass adding no fields or overrides to androidx Fragment.
 */
package net.quamedor.equipment.base;

import androidx.fragment.app.Fragment;

public class EquipmentFragment extends Fragment {
}
