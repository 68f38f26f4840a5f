package app.task;

import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.G0_2;

import cn.com.garrivia.bean.TemplateElementBean;

import com.google.android.gms.common.api.Scope;
import com.google.common.flogger.context.Tags;

import indexing.IndexedItem;
import ordering.OrderedItem;
import scoring.ScoredItem;
import tagging.KeyValueEntry;

import java.util.Comparator;
import java.util.Map;

/**
 * One comparator class serves many element types; comparatorId picks the rule, and any id not
 * listed falls to the default scope comparison.
 */
public final class MultiKeyComparator implements Comparator {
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
                // A null start frame maps to Long.MAX_VALUE, so elements without one sort after
                // all elements that have one.
                int compare = Long.compare(first.getStartFrame() == null ? Long.MAX_VALUE : first.getStartFrame().longValue(), second.getStartFrame() != null ? second.getStartFrame().longValue() : Long.MAX_VALUE);
                return compare == 0 ? Integer.compare(first.getZindex(), second.getZindex()) : compare;
            }
            case 1:
                return ((IndexedItem) obj).index - ((IndexedItem) obj2).index;
            case 2:
                // The arguments are swapped, so items sort by descending score.
                return Double.compare(((ScoredItem) obj2).score, ((ScoredItem) obj).score);
            case 3:
                return ((OrderedItem) obj).order - ((OrderedItem) obj2).order;
            case 4:
                SolverVariable solverVariable = (SolverVariable) obj;
                SolverVariable solverVariable2 = (SolverVariable) obj2;
                return solverVariable.id - solverVariable2.id;
            case 5:
                return Integer.compare(((androidx.constraintlayout.core.motion.utils.f_2) obj).a, ((androidx.constraintlayout.core.motion.utils.f_2) obj2).a);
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
                if (z == z2) {
                    if (!z) {
                        return Integer.compare(templateElementBean.getZindex(), templateElementBean2.getZindex());
                    }
                    int compare = Long.compare(templateElementBean.getStartFrame() == null ? Long.MAX_VALUE : templateElementBean.getStartFrame().longValue(), templateElementBean2.getStartFrame() != null ? templateElementBean2.getStartFrame().longValue() : Long.MAX_VALUE);
                    return compare != 0 ? compare : Integer.compare(templateElementBean.getZindex(), templateElementBean2.getZindex());
                }
                // Type 0 elements sort before all others regardless of z-index.
                return z ? -1 : 1;
            case 9:
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 10:
                int kind = G0_2.a(obj);
                int kind2 = G0_2.a(obj2);
                // Values of different kinds order by kind number; kind 0 is not allowed to be
                // mixed with other kinds.
                if (kind != kind2) {
                    if (kind == 0 || kind2 == 0) {
                        throw null;
                    }
                    return kind - kind2;
                }
                // Kinds 1 to 3 compare as Boolean, String and Long; every other kind is compared
                // as Double.
                return kind != 1 ? kind != 2 ? kind != 3 ? ((Double) obj).compareTo((Double) obj2) : ((Long) obj).compareTo((Long) obj2) : ((String) obj).compareTo((String) obj2) : ((Boolean) obj).compareTo((Boolean) obj2);
            case 11:
                // 先按键，再按值（空值排在前面）
                KeyValueEntry entry = (KeyValueEntry) obj;
                KeyValueEntry entry2 = (KeyValueEntry) obj2;
                int compareTo = entry.key.compareTo(entry2.key);
                if (compareTo == 0) {
                    Object value = entry.value;
                    Object value2 = entry2.value;
                    if (value != null) {
                        // When keys are equal, a null value sorts before any non-null value.
                        compareTo = value2 != null ? Tags.b.compare(value, value2) : 1;
                    } else if (value2 != null) {
                        compareTo = -1;
                    } else {
                        compareTo = 0;
                    }
                }
                return compareTo;
            case 12:
                return ((String) ((Map.Entry) obj).getKey()).compareTo((String) ((Map.Entry) obj2).getKey());
            case 13:
                float z3 = ViewCompat.getZ((View) obj);
                float z4 = ViewCompat.getZ((View) obj2);
                // Views with a higher Z sort first, which is descending elevation.
                if (z3 > z4) {
                    return -1;
                }
                return z3 < z4 ? 1 : 0;
            default:
                return ((Scope) obj).getScopeUri().compareTo(((Scope) obj2).getScopeUri());
        }
    }
}
