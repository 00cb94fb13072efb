// Stand-in for recyclerview-divider's com.fondesa.recyclerviewdivider.manager.inset.InsetProvider:
// how far a divider stays off the start and end of its item.
package com.fondesa.recyclerviewdivider.manager.inset;

public interface InsetProvider {
    int getDividerInsetStart(int groupCount, int groupIndex);

    int getDividerInsetEnd(int groupCount, int groupIndex);
}
