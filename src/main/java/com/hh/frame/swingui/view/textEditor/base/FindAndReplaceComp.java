/*
 * Builds a find-and-replace panel for an RSyntaxTextArea, with find and replace fields, direction
 * radios, option check boxes, four buttons and a tip label. Each button handler copies the current
 * inputs into one shared SearchContext through setContext, calls the matching SearchEngine method
 * and reports the outcome in the tip label in green or red. The latest SearchResult is kept in a
 * field. The close button calls exit, which does nothing here, so closing the container is left to
 * a subclass.
 */
package com.hh.frame.swingui.view.textEditor.base;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HGridPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.RadioGroupInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.HGridLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class FindAndReplaceComp {
 private HPanel panel;
 private SearchResult result;
 private TextInput findInput;
 private TextInput replaceInput;

 private RadioGroupInput direction;

 private CheckBoxInput caseSensitiveInput;

 private CheckBoxInput  wrapSearchInput;

 private CheckBoxInput  wholeWordInput;

 private CheckBoxInput  regularExpressionInput;

 /**
  * The class name is the language domain that getLang reads keys from.
  */
 private static  String DOMAIN_NAME = FindAndReplaceComp.class.getName();

 static{
  // Merges this class's language resources once, when the class loads; a read failure is shown in
  // an error popup rather than thrown.
  try {
  LangMgr2.loadMerge(FindAndReplaceComp.class);
  } catch (IOException e) {
	PopPaneUtil.error(e);
  }
 }
 

 
 public FindAndReplaceComp(RSyntaxTextArea textArea){
  HDivLayout layout = new HDivLayout();
  layout.setTopHeight(10);

  panel = new HPanel(layout);
  findInput = new TextInput();
  replaceInput = new TextInput();
  HBarPanel findInputComp = getLabelInput(getLang("find")+":",findInput);
  // Prefills the find box with the current selection, so a word selected before opening the panel
  // becomes the search text.
  findInput.setValue(textArea.getSelectedText());
  HBarPanel replaceInputComp = getLabelInput(getLang("replace")+":",replaceInput);
  HGridPanel gridPanel = new HGridPanel(new HGridLayout(GridSplitEnum.C6));
  HPanel hPanel = new HPanel();
  direction = new RadioGroupInput("direction");
  direction.add("forward","forward");
  direction.add("backward",  "backward");
  direction.setTitle("direction");
  direction.setSelected("forward");
  hPanel.add(direction);
  HPanel options = new HPanel();
  caseSensitiveInput = new CheckBoxInput("name",getLang("caseSensitive"));
  wrapSearchInput = new CheckBoxInput("name",getLang("warpSearch"));
  wholeWordInput = new CheckBoxInput("name",getLang("wholeWord"));
  regularExpressionInput = new CheckBoxInput("name",getLang("regularExpression"));
  options.add(caseSensitiveInput,wrapSearchInput,regularExpressionInput,wholeWordInput);
  options.setTitle("Options");
  gridPanel.setComp(1,options);
  gridPanel.setComp(2,hPanel);
  HPanel buttonPanel = new HPanel(new HDivLayout(GridSplitEnum.C6));

  HBarPanel barPanel = new HBarPanel();
  LabelInput tip = new LabelInput();
  tip.setAlign(AlignEnum.LEFT);

  // All three action buttons share one context, and setContext rewrites it before every engine
  // call, so edited inputs take effect on the next click.
  SearchContext context = new SearchContext();
  // Mark-all makes the engine report how many occurrences exist, which the find handler uses to
  // tell "no match at all" from "no further match".
  context.setMarkAll(true);
  HButton search = new HButton(getLang("find")){
   @Override
   protected void onClick() {
    // A blank search string ends the click without searching or touching the tip.
    if (StringUtils.isBlank(findInput.getValue())) {
     return;
    }
    setContext(context);
    result = SearchEngine.find(textArea, context);
    if (result.getMatchRange() != null) {
     // 查找到结果
     textArea.select(result.getMatchRange().getStartOffset(), result.getMatchRange().getEndOffset());
     tip.setValue("");
     tip.setColor(Color.GREEN);
    } else {
     tip.setColor(Color.RED);
     // With no match range, the marked count picks the message: 0 means the text occurs nowhere. A
     // positive count means matches exist but none lies further in the chosen direction, for
     // example when searching forward past the last match with wrap off.
     if (result.getMarkedCount() == 0) {
      tip.setValue(getLang("noMatchingTip"));
     } else {
      tip.setValue(getLang("noMoreTip"));
     }
    }
   }
  };
  HButton replace = new HButton(getLang("replace")){
   @Override
   protected void onClick() {
    setContext(context);
    result = SearchEngine.replace(textArea, context);
    // The number of replacements made picks the message; the success tip is a format string that
    // receives that count.
    if(result.getCount()==0){
     tip.setValue(getLang("replaceNoTip"));
     tip.setColor(Color.RED);
    }else{
     tip.setColor(Color.GREEN);
     tip.setValue(String.format(getLang("replaceSuccessTip"), result.getCount()));
    }

   }
  };

  HButton replaceAll = new HButton(getLang("replaceAll")){
   @Override
   protected void onClick() {
    setContext(context);
    result = SearchEngine.replaceAll(textArea, context);
    if(result.getCount()==0){
     tip.setValue(getLang("replaceNoTip"));
     tip.setColor(Color.RED);
    }else{
     tip.setColor(Color.GREEN);
     tip.setValue(String.format(getLang("replaceSuccessTip"),  result.getCount()));
    }
   }
  };

  HButton close = new HButton(getLang("close")){
   @Override
   protected void onClick() {
    exit();
   }
  };

  buttonPanel.add(search,replace,replaceAll,close);


  hPanel.add(buttonPanel);

  barPanel.setLastHComp(tip);
  panel.add(findInputComp,replaceInputComp);
  panel.add(gridPanel);
  panel.add(barPanel);

 }
 
 /**
  * The close button runs this hook; it is empty here, so a subclass must override it to hide the
  * panel's container.
  */
 protected void exit(){};
 
 public  HPanel getPanel(){
  return panel;
 }


 private String getLang(String key){
  return LangMgr2.getValue(DOMAIN_NAME, key);
 }
 
 private void setContext(SearchContext context){
  context.setSearchFor(findInput.getValue());
  context.setReplaceWith(replaceInput.getValue());
  // Any direction value other than "forward" searches backward.
  context.setSearchForward(direction.getValue().equals("forward"));
  context.setMatchCase(Boolean.valueOf(caseSensitiveInput.getValue()));
  context.setRegularExpression(Boolean.valueOf(regularExpressionInput.getValue()));
  context.setWholeWord(Boolean.valueOf(wholeWordInput.getValue()));
  // Searches always cover the whole document, never only the selection.
  context.setSearchSelectionOnly(false);
  context.setSearchWrap(Boolean.valueOf(wrapSearchInput.getValue()));
 }
 
 /**
  * Wraps a label and an input in a left-aligned bar panel, with the input registered as the bar's
  * last component.
  */
 private HBarPanel getLabelInput(String text,TextInput input){
  HBarLayout layout = new HBarLayout();
  layout.setAlign(AlignEnum.LEFT);
  HBarPanel panel = new HBarPanel(layout);
  panel.setLastHComp(input);
  panel.add(new LabelInput(text));
  return panel; 
 }

}
