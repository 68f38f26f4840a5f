/*
 * Orders objects of several unrelated types, with the ordering chosen by the integer given to the
 * constructor and fixed for the instance's life. Each case casts both arguments to the type it
 * expects, so an instance must only be given objects of that type, or compare throws
 * ClassCastException. Any id without its own case falls to the default, which orders Google Play
 * services Scope objects by their scope URI string.
 */
package app.task;

import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.view.ViewCompat;

import cn.com.garrivia.bean.TemplateElementBean;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;
import java.util.Map;

public final class MultiKeyComparator implements Comparator {
    /**
     * Selects the ordering used by compare; every id outside the listed cases uses the Scope
     * ordering.
     */
    public final int comparatorId;

    public MultiKeyComparator(int i) {
        this.comparatorId = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.comparatorId) {
            case 0: {
                // 先按起始帧（缺省排最后），再按层级
                TemplateElementBean first = (TemplateElementBean) obj;
                TemplateElementBean second = (TemplateElementBean) obj2;
                // A missing start frame counts as Long.MAX_VALUE, so it sorts after every set
                // frame; e.g. frames 10 and null compare 10 against MAX_VALUE and the first
                // element comes first. Equal frames fall back to ascending z-index.
                int compare = Long.compare(first.getStartFrame() == null ? Long.MAX_VALUE : first.getStartFrame().longValue(), second.getStartFrame() != null ? second.getStartFrame().longValue() : Long.MAX_VALUE);
                return compare == 0 ? Integer.compare(first.getZindex(), second.getZindex()) : compare;
            }
            case 4:
                SolverVariable solverVariable = (SolverVariable) obj;
                SolverVariable solverVariable2 = (SolverVariable) obj2;
                return solverVariable.id - solverVariable2.id;
            case 6:
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                return iArr[0] - iArr2[0];
            case 7:
                return Integer.compare(((TemplateElementBean) obj).getZindex(), ((TemplateElementBean) obj2).getZindex());
            case 8:
                // 类型 0 的元素排在前面，且彼此按起始帧排序；其余按层级
                TemplateElementBean templateElementBean = (TemplateElementBean) obj;
                TemplateElementBean templateElementBean2 = (TemplateElementBean) obj2;
                boolean z = templateElementBean.getType() == 0;
                boolean z2 = templateElementBean2.getType() == 0;
                // Type-0 elements sort among themselves by start frame (missing last) then
                // z-index, and other types by z-index alone; a mixed pair always puts the type-0
                // element first.
                if (z == z2) {
                    if (!z) {
                        return Integer.compare(templateElementBean.getZindex(), templateElementBean2.getZindex());
                    }
                    int compare = Long.compare(templateElementBean.getStartFrame() == null ? Long.MAX_VALUE : templateElementBean.getStartFrame().longValue(), templateElementBean2.getStartFrame() != null ? templateElementBean2.getStartFrame().longValue() : Long.MAX_VALUE);
                    return compare != 0 ? compare : Integer.compare(templateElementBean.getZindex(), templateElementBean2.getZindex());
                }
                return z ? -1 : 1;
            case 9:
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 12:
                return ((String) ((Map.Entry) obj).getKey()).compareTo((String) ((Map.Entry) obj2).getKey());
            case 13:
                float z3 = ViewCompat.getZ((View) obj);
                float z4 = ViewCompat.getZ((View) obj2);
                // Higher elevation comes first, giving descending Z order; equal values return 0.
                if (z3 > z4) {
                    return -1;
                }
                return z3 < z4 ? 1 : 0;
            default:
                return ((Scope) obj).getScopeUri().compareTo(((Scope) obj2).getScopeUri());
        }
    }
}
