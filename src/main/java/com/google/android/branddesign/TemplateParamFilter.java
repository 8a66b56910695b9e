package com.google.android.branddesign;

import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.dtos.entity.TBMTemplateEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the parameter sets that fit a template: those with a value for each of its placeholders.
 * A template without placeholders needs no set, so none is listed for it.
 */
public class TemplateParamFilter {
    public static List<TBMParamEntity> apply(TBMTemplateEntity template, List<TBMParamEntity> params) {
        List<TBMParamEntity> fitting = new ArrayList<>();
        List<String> names = TemplateUtils.extractParamNames(template.getBody());
        if (params == null || names.isEmpty()) {
            return fitting;
        }
        AppDatabase database = AppContainer.getInstance().getDatabase();
        for (TBMParamEntity param : params) {
            Set<String> keys = new HashSet<>();
            for (TBMParamPairEntity pair : database.getPairsByParamId(param.getId())) {
                keys.add(pair.getParamName());
            }
            if (keys.containsAll(names)) {
                fitting.add(param);
            }
        }
        return fitting;
    }
}
