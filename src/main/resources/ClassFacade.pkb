create or replace package body ClassFacade as

    procedure insertType(typeId number, typeName varchar2, concreteNo number) is
    begin
        insert into Cls (id, name, concrete) values (typeId, typeName, concreteNo);
    end insertType;

    procedure insertAssociation(associationId number, associationName varchar2, ownerId number, targetId number, complexityNo number) is
    begin
        insert into Association (id, owner, name, target, complexity) values (associationId, ownerId, associationName, targetId, complexityNo);
    end insertAssociation;

    procedure insertAssociation3(associationId number, associationName varchar2, ownerId number, targetId number, indexId number) is
    begin
        insert into Association3 (id, owner, name, indxx, target) values (associationId, ownerId, associationName, indexId, targetId);
    end insertAssociation3;

    procedure insertSpecialization(ancestorId number, descendantId number) is
    begin
        insert into Specialization (id, ancestor, descendant) values (SSpecialization.nextVal, ancestorId, descendantId);
    end insertSpecialization;

    function getTypeInfos return TypeInfoCollection is
        rslt TypeInfoCollection;
    begin
        open rslt for select id, name, concrete from Cls;
        return rslt;
    end getTypeInfos;

    function getAssociationInfos return AssociationInfoCollection is
        rslt AssociationInfoCollection;
    begin
        open rslt for
            select id, owner, name, target, complexity from Association
            union all
            select id, owner, name, target, 1 from Association3;
        return rslt;
    end getAssociationInfos;

    procedure checkIfObjectExists(objectId number, classId number) is
        test number;
    begin
#####2
        raise_application_error(-20000, 'Object ' || objectId || ' of class ' || classId || ' does not exist!');
    end checkIfObjectExists;

    procedure checkHasAsDescendant(ancestorId number, descendantId number) is
        test number;
    begin
        select id into test from Specialization where ancestor = ancestorId and descendant = descendantId;
    exception
        when no_data_found then
            raise_application_error(-20000, 'Class ' || descendantId || ' is no specialization of ' || ancestorId || '!');
    end checkHasAsDescendant;

begin
    -- the type tables are filled once, while they are empty
    declare
        typeCount number;
    begin
        select count(*) into typeCount from Cls;
        if typeCount = 0 then
#####1
#####3
        end if;
    end;
end ClassFacade;
/
