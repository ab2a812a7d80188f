/*
 * Compares two IndexLetter entries by their sort-letter strings alone; no other field affects the
 * order.
 */
package com.galdetec.saleassistant.helper;

import com.galdetec.saleassistant.entity.IndexLetter;

import java.util.Comparator;

/**
 * IndexLetter的比较器,实现拼音的排序
 */
public class IndexLetterComparator implements Comparator<IndexLetter> {
    @Override
    public int compare(IndexLetter lhs, IndexLetter rhs) {
        // "@" sorts first and "#" sorts last; other letters use string order. A null letter
        // sorts after all others.
        if ((lhs.getSortLetters() != null) && (rhs.getSortLetters() != null)) {
            if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                return 0;
            } else if ((lhs.getSortLetters().equals("@")) || (rhs.getSortLetters().equals("#"))) {
                return -1;
            } else if ((lhs.getSortLetters().equals("#")) || (rhs.getSortLetters().equals("@")))
                return 1;
            else {
                // String compareTo is case-sensitive and goes by UTF-16 code, so "B" (66) sorts
                // before "a" (97).
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
        }
        if (lhs.getSortLetters() == null && rhs.getSortLetters() == null) {
            return 0;
        }
        // Exactly one letter is null at this point; lhs null against rhs "A" returns 1.
        return lhs.getSortLetters() == null ? 1 : -1;
    }
}
