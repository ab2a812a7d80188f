/*
 * Adds letter-section indexing to a list of IndexLetter rows for a fast-scroll list view.
 * setListData appends rows, has the subclass assign sort letters through
 * generateSetSortLettersByChineseCharacters, sorts the whole list with IndexLetterComparator and
 * then may notify. getSections must run before getPositionForSection or getSectionForPosition,
 * because it builds the two maps they read.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.IndexLetterComparator;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 增加拼音检索的适配器
 */
public abstract class IndexedListAdapter extends BaseListAdapter<IndexLetter> implements SectionIndexer {

    private PinyinHelper characterParser = PinyinHelper.getInstance();
    private IndexLetterComparator letterComparator = new IndexLetterComparator();

    private SparseIntArray sectionToPosition;
    private SparseIntArray positionToSection;

    public IndexedListAdapter(Context context) {
        super(context);
    }

    public void setListData(List<IndexLetter> list, int needFilterIndex, boolean notifyDataSetChanged) {
        super.setList(list, false);
        // Sorting covers the whole list, so rows appended earlier are re-sorted together with the
        // new ones.
        this.sortAndAssignLetters(this.list, needFilterIndex);

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    private List<IndexLetter> sortAndAssignLetters(List<IndexLetter> sourceList, int index) {
        generateSetSortLettersByChineseCharacters(characterParser, index, sourceList);
        Collections.sort(sourceList, letterComparator);
        return sourceList;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray returns 0 for a missing key, so an unknown section maps to the first row.
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    @Override
    public Object[] getSections() {
        // Walks the sorted rows and opens a new section whenever a row's sort letter differs from
        // the last section's letter. For letters A, A, B the result is [+, A, B]. Sections 1 and 2
        // start at rows 0 and 2, and rows 0, 1 and 2 fall in sections 1, 1 and 2.
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int nextSection = 0;
        int lastSection = 0;
        int itemCount = this.getCount();
        List<String> sectionList = new ArrayList<String>();
        // Section 0 is a fixed "+" entry, so rows whose letter is "+" stay in it and add no
        // section.
        sectionList.add("+");
        for (int i = 0; i < itemCount; i++) {
            String currentLetter = ((IndexLetter) this.getItem(i)).getSortLetters();
            lastSection = sectionList.size() - 1;
            String sectionLetter = sectionList.get(lastSection);
            if (sectionLetter != null) {
                if (!sectionLetter.equals(currentLetter)) {

                    if (itemCount == 0) {
                        sectionList.set(0, currentLetter);
                        nextSection = 0;
                    } else {
                        sectionList.add(currentLetter);
                        nextSection = lastSection + 1;
                    }
                    sectionToPosition.put(nextSection, i);
                } else {
                    nextSection = lastSection;
                }

            }
            positionToSection.put(i, nextSection);
        }
        return sectionList.toArray(new String[sectionList.size()]);
    }

    public abstract void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int index, List<IndexLetter> sourceList);

}
