/*
 * Builds a fixed list of eight AnalysisBean records tied to one OpenAppBean's adId. A base record
 * is set up first. Each other status variant is cloned from it and overrides status and str1. Each
 * of the four status records is then cloned once more with apiTag "3", so the list holds pairs in
 * the order status 1, 2, 3, 4, each with apiTag "1" then "3".
 */
package com.jalnoren.plugin.custombanner.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:统计数据对象bean的构建工厂类
 */

public class AnalysisBeanFactory{
    public static final String ANALYSIS_ID = "29ac7c8872a84885bcf48bff6a75ff6e";

    @SuppressWarnings("all")
    public static List<AnalysisBean> buildAnalysisList(OpenAppBean openAppBean){
        List<AnalysisBean> list = new ArrayList<>();
        try{
            //所有的基础统计类
            AnalysisBean commonAnalysis = new AnalysisBean();
            commonAnalysis.status = "1";
            commonAnalysis.apiTag = "1";
            commonAnalysis.str1 = "215A7D179D99EE45F48FE930B6CD308D";
            // str2 is set before any clone, so every derived record carries the same adId. A null
            // openAppBean throws here, and the catch returns the list still empty.
            commonAnalysis.str2 = openAppBean.adId;
            AnalysisBean commonAnalysisV3 = commonAnalysis.clone();
            commonAnalysisV3.apiTag = "3";
            // Variants clone the base record, not its V3 copy, so each starts with apiTag "1".
            AnalysisBean clickUpAnalysis = commonAnalysis.clone();
            clickUpAnalysis.status = "2";
            clickUpAnalysis.str1 = "7BC0C0B33BEC5CA62DDF1B512353623B";
            AnalysisBean clickUpAnalysisV3 = clickUpAnalysis.clone();
            clickUpAnalysisV3.apiTag = "3";
            AnalysisBean showUpAnalysis = commonAnalysis.clone();
            showUpAnalysis.status = "3";
            showUpAnalysis.str1 = "87E5619D38B9101A08D423DEC7E1E261";
            AnalysisBean showUpAnalysisV3 = showUpAnalysis.clone();
            showUpAnalysisV3.apiTag = "3";
            AnalysisBean allAnalysis = commonAnalysis.clone();
            allAnalysis.status = "4";
            allAnalysis.str1 = "36FF2C069475C9EA884B610DB6B2A0ED";
            AnalysisBean allAnalysisV3 = allAnalysis.clone();
            allAnalysisV3.apiTag = "3";
            // Records are added only after every clone succeeded, so a failure above leaves the
            // list empty rather than partly filled.
            list.add(commonAnalysis);
            list.add(commonAnalysisV3);
            list.add(clickUpAnalysis);
            list.add(clickUpAnalysisV3);
            list.add(showUpAnalysis);
            list.add(showUpAnalysisV3);
            list.add(allAnalysis);
            list.add(allAnalysisV3);
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }
}
